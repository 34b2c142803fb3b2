/*
 * Keeps the app's persisted settings in one SharedPreferences file named after the package. It
 * stores the login id and token, third-party account fields for each provider, message, template
 * and sync timestamps, one-way first-use flags, and downloaded message templates. init must run
 * once with a Context before any other call, because every static accessor reaches the store
 * through getInstance, which throws otherwise. Each setter writes through the single shared editor
 * and commits at once. Some keys are built at run time: the update time carries the current user
 * id as a suffix, account fields carry a provider prefix, and the sign is stored together with its
 * user id.
 */
package com.talviza.bugukait.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.talviza.bugukait.Config;
import com.talviza.bugukait.entity.AuthInfo;

import java.util.List;
import java.util.Map;

public class SPHelper {
	/**
	 * These private keys are read and written only through this class's accessors. The public keys
	 * below are also passed in by callers, for example as template tags in ShareUtils.
	 */
	private static final String USERID 		= "userid";
	private static final String FIRSTLAUNCH = "firstlaunch";
	private static final String SYNCTIMESTAMP	= "sync_timestamp";
	private static final String TEMPLATETIMESTAMP	= "template_timestamp";
	public static final String OPENID = "openid";
	public static final String NAME = "name";
	public static final String ISTENCAUTH = "isTencAuth";
	public static final String IMAGE_URL = "image_url";
	public static final String ALIAS = "alias";
	public static final String ACCOUNT_ID = "account_id";

	/**
	 * Provider prefixes used by setAuthInfo and getAuthInfo are put in front of the field keys, so
	 * SINA + ACCOUNT_ID gives the key "sinaaccount_id".
	 */
	public static final String SINA = "sina";
	public static final String RENREN = "renren";
	public static final String TENGXUN = "tengxun";
	public static final String AE_LIST_SIZE = "ae_list_size";
	public static final String FIRST_REFRESH = "first_refresh";
	public static final String UPDATE_TIME = "update_time";
	public static final String USER_IMG_URL = "user_img_url";
	public static final String SHARE_GUIDE = "share_guide";
	public static final String ADD_ACT_GUIDE = "add_act_guide";
	public static final String LEFT_MENU_GUIDE = "left_menu_guide";
	private static final String IS_FIRST_INTO_BIRTHDAY = "is_first_into_birthday";
	//短信模板
	public static final String APP_RECOMMEND_SINA = "app_recommend_sina"; 
	public static final String APP_RECOMMEND_QQ = "app_recommend_qq";
	public static final String FRIENDS_SHARE_MESSAGE = "friends_share_message";
	public static final String GOODS_SHARE_SINA = "goods_share_sina";
	public static final String GOODS_SHARE_QQ = "goods_share_qq";
	public static final String SELF_ACT_SHARE_MESSAGE = "self_act_share_message";
	public static final String OTHER_ACT_SHARE_MESSAGE = "other_act_share_message";
	public static final String INVITE_MESSAGE = "invite_message";
	public static final String GIFT_MESSAGE = "gift_message";
	public static final String GOODS_MESSAGE = "goods_message";
	// 短信模板结束
	public static final String FRIEND_BIRTHDAY_SHARE = "friend_birthday_share"; 
	public static final String FRIEND_BIRTHDAY_BLESS = "friend_birthday_bless"; 
	/**
	 * These two keys have no id in getTemplateById, so updateTemplates never fills them; only a
	 * direct setSmsTemp call with the key writes them.
	 */
	public static final String APP_RECOMMEND_RENREN = "app_recommend_renren";
	public static final String GOODS_SHARE_RENREN = "goods_share_renren";

	private static final String VERSION_CODE = "version_code";
	private static final String TOKEN = "token";
	private static final String USER_NAME = "user_name";
	private static final String NICK_NAME = "nick_name";
	private static final String SIGN 	= "sign";
	private static final String NOTIFICATIONTIME 	= "timer";
	private static final String MESSAGETIMESTAMP = "message_timestamp";
	private static final String CLIENTID = "clientid";
	public static final String HASLOADING = "hasloading";
	public static final String IS_FIRST_OPEN_DRAWER = "first_drawer";
	
	/**
	 * Set by init and replaced on each later call; it stays null until the first init.
	 */
	private static SPHelper helper = null;
	private String  sPrefsName;
	private Context ctx;
	/**
	 * Created once per instance and shared by every setter, so puts made in one call stay pending
	 * until that call commits.
	 */
	private SharedPreferences settings =null;
	private SharedPreferences.Editor editor;
	
	private SPHelper(Context ctx){
		this.ctx = ctx;
		// The file name is the package name, so every key here lives in one private file for the
		// app.
		this.sPrefsName = ctx.getPackageName();
		settings = ctx.getSharedPreferences(this.sPrefsName, Context.MODE_PRIVATE);
		editor = settings.edit();
	}

	/**
	 * Must be called before any static accessor. Calling it again builds a new helper over the
	 * same file, because the name comes from the package.
	 */
	public static void init(Context ctx){
		helper = new SPHelper(ctx);
	}
	
	public static SPHelper getInstance(){
		// Fails fast with NullPointerException when init has not run yet.
		if(helper == null) throw new NullPointerException("NOT INIT sphelper,please call init in app first");
		else return helper;
	}
	
	/** 获取短信模板
	 */
	public static String getSmsTemp(String key){
		return getInstance().settings.getString(key, "");
	}
	
	public static void setSmsTemp(String key,String data){
		getInstance().editor.putString(key, data);
		// commit writes to storage before returning, so the value is persisted once the setter
		// ends.
		getInstance().editor.commit();
	}
	
	public static boolean getHasLoading(){
		return getInstance().settings.getBoolean(HASLOADING, false);
	}
	
	public static void setHasLoading(boolean hasLoading){
		getInstance().editor.putBoolean(HASLOADING, hasLoading);
		getInstance().editor.commit();
	}
	
	// 是否腾讯授权
	public static boolean getIsTencAuth(){
		return getInstance().settings.getBoolean(ISTENCAUTH, false);
	}
	
	public static void setTencAuth(boolean isTencAuth){
		getInstance().editor.putBoolean(ISTENCAUTH, isTencAuth);
		getInstance().editor.commit();
	}
	
	// 当前事件列表长度
	public static int getAeListSize(){
		// Defaults to 0 when no list size has been stored.
		return getInstance().settings.getInt(AE_LIST_SIZE, 0);
	}
	
	public static void setAeListSize(int ae_list_size){
		getInstance().editor.putInt(AE_LIST_SIZE, ae_list_size);
		getInstance().editor.commit();
	}
	
	public static String getFirstRefresh(){
		return getInstance().settings.getString(FIRST_REFRESH, "");
	}
	
	public static void setFirstRefresh(String first_refresh){
		getInstance().editor.putString(FIRST_REFRESH, first_refresh);
		getInstance().editor.commit();
	}
	
	// 最後更新事件列表時間
	public static String getUpdateTime(){
		// The key ends with the current user id, so each account keeps its own last update time.
		// For example, user 42 reads "update_time42", and after clearLoginInfo getUserId gives 0,
		// so the key becomes "update_time0".
		Log.e("NULL", "getUpdateTime = " + getInstance().settings.getString(UPDATE_TIME + SPHelper.getUserId(), ""));
		return getInstance().settings.getString(UPDATE_TIME + SPHelper.getUserId(), "");
	}
	
	public static void setUpdateTime(String update_time){
		Log.e("NULL", "setUpdateTime = " + update_time);
		// Uses the same user-suffixed key as getUpdateTime. The user id must be stored first, or
		// the value lands under the key for id 0.
		getInstance().editor.putString(UPDATE_TIME + SPHelper.getUserId(), update_time);
		getInstance().editor.commit();
	}
	
	// 用戶头像
	public static String getUserImgUrl(){
		return getInstance().settings.getString(USER_IMG_URL, "");
	}
	
	public static void setUserImgUrl(String img_url){
		getInstance().editor.putString(USER_IMG_URL, img_url);
		getInstance().editor.commit();
	}

	// 是否有分享指引
	public static String getShareGuide() {
		// The guide flags are strings and default to "0" when never written.
		return getInstance().settings.getString(SHARE_GUIDE, "0");
	}
	
	public static void setShareGuide(String shareGuide) {
		getInstance().editor.putString(SHARE_GUIDE, shareGuide);
		getInstance().editor.commit();
	}

	public static String getAddActGuide() {
		return getInstance().settings.getString(ADD_ACT_GUIDE, "0");
	}
	
	public static void setAddActGuide(String addActGuide) {
		getInstance().editor.putString(ADD_ACT_GUIDE, addActGuide);
		getInstance().editor.commit();
	}

	public static String getLeftMenuGuide() {
		return getInstance().settings.getString(LEFT_MENU_GUIDE, "0");
	}
	
	public static void setLeftMenuGuide(String leftMenuGuide) {
		getInstance().editor.putString(LEFT_MENU_GUIDE, leftMenuGuide);
		getInstance().editor.commit();
	}

	
	// 获取USERID
	public static int getUserId(){
		// The id is stored as a string. A missing key or "" (as written by clearLoginInfo) gives
		// 0, while any non-numeric text makes Integer.parseInt throw NumberFormatException.
		String userId = getInstance().settings.getString(USERID, "0");
		return TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId);
	}
	
	// 获取用戶名
	public static String getUsername(){
		return getInstance().settings.getString(USER_NAME, "");
	}
	
	// 获取昵称
	public static String getNickName(){
		return getInstance().settings.getString(NICK_NAME, "");
	}
	
	// 获取登录token
	public static String getToken(){
		return getInstance().settings.getString(TOKEN, "");
	}
	
	//获取提醒时间
	public static String getNotificationTime(){
		// Falls back to Config.DEFAULTTIMER until a time is written.
		return getInstance().settings.getString(NOTIFICATIONTIME, Config.DEFAULTTIMER);
	}
	
	//设置提醒时间
	public static void setNotificationTime(String time){
		getInstance().editor.putString(NOTIFICATIONTIME, time);
		getInstance().editor.commit();
	}
	
	// 写USERID
	public static void setUserId(String userId){
		getInstance().editor.putString(USERID, userId);
		getInstance().editor.commit();
	}
	
	// 写用戶名
	public static void setUsername(String userName){
		getInstance().editor.putString(USER_NAME, userName);
		getInstance().editor.commit();
	}
	
	// 写昵称
	public static void setNickName(String nickName){
		getInstance().editor.putString(NICK_NAME, nickName);
		getInstance().editor.commit();
	}
	// 写第三方账户信息
	public static void setAuthInfo(AuthInfo af){
		// The source must be a numeric string, or parseInt throws NumberFormatException. "1", "2"
		// and "3" pick the sina, tengxun and renren prefixes. Any other number leaves type empty,
		// so the fields go under the bare keys.
		String type = "";
		switch (Integer.parseInt(af.getSource())) {
		case 1:
			type = SINA;
			break;
		case 2:
			type = TENGXUN;
			break;
		case 3:
			type = RENREN;
			break;
		}
		getInstance().editor.putString(type + ACCOUNT_ID, af.getAccount_id());
		getInstance().editor.putString(type + ALIAS, af.getAlias());
		getInstance().editor.putString(type + IMAGE_URL, af.getImage_url());
		getInstance().editor.putString(type + TOKEN, af.getToken());
		getInstance().editor.putString(type + OPENID, af.getOpenid());
		getInstance().editor.putString(type + NAME, af.getName());
		// All six fields are committed together in a single write.
		getInstance().editor.commit();
	}
	
	// 读第三方账户信息
	public static AuthInfo getAuthInfo(int source){
		// Uses the same source-to-prefix mapping as setAuthInfo, so it reads back what that method
		// stored for the same number. Fields that were never stored come back as "".
		String type = "";
		switch (source) {
		case 1:
			type = SINA;
			break;
		case 2:
			type = TENGXUN;
			break;
		case 3:
			type = RENREN;
			break;
		}
		AuthInfo af = new AuthInfo();
		af.setAccount_id(getInstance().settings.getString(type + ACCOUNT_ID, ""));
		af.setAlias(getInstance().settings.getString(type + ALIAS, ""));
		af.setImage_url(getInstance().settings.getString(type + IMAGE_URL, ""));
		af.setToken(getInstance().settings.getString(type + TOKEN, ""));
		af.setOpenid(getInstance().settings.getString(type + OPENID, ""));
		af.setName(getInstance().settings.getString(type + NAME, ""));
		return af;
	}
	
	// 登录
	public static void setLoginSuccess(String userId, String token){
		System.out.println("user id is :"+userId);
		// The id and the token go out in a single commit, so both change together.
		getInstance().editor.putString(USERID, userId);
		getInstance().editor.putString(TOKEN, token);
		getInstance().editor.commit();
	}
	
	// 记录信息时间戳
	public static void setMessageTimeStamp(String messageTimeStamp){
		getInstance().editor.putString(MESSAGETIMESTAMP, messageTimeStamp);
		getInstance().editor.commit();
	}
	// 记录模板时间戳
	public static void setTemplateTimeStamp(String templateTimeStamp){
		getInstance().editor.putString(TEMPLATETIMESTAMP, templateTimeStamp);
		getInstance().editor.commit();
	}
	
	// 拉取信息最后时间戳
	public static String getMessagTimeStamp(){
		return getInstance().settings.getString(MESSAGETIMESTAMP, "");
	}
	
	public static boolean isFirstIntoBirthday(){
		// Defaults to true until setFirstIntoBirthday writes false. Nothing here sets it back to
		// true.
		return getInstance().settings.getBoolean(IS_FIRST_INTO_BIRTHDAY, true);
	}
	
	public static void setFirstIntoBirthday(){
		getInstance().editor.putBoolean(IS_FIRST_INTO_BIRTHDAY, false);
		getInstance().editor.commit();
	}
	
	// 拉取模板最后时间戳
	public static String getTemplateTimeStamp(){
		return getInstance().settings.getString(TEMPLATETIMESTAMP, "");
	}
	
	
	// 获取CLIENTID,用来推送
	public static String getClientId(){
		return getInstance().settings.getString(CLIENTID, "");
	}
	
	// 写CLIENTID,用来推送
	public static void setClientId(String clientid){
		getInstance().editor.putString(CLIENTID, clientid);
		getInstance().editor.commit();
	}
	
	// 获取同步时间戳
	public static String getSyncTimeStamp(){
		// Unlike the other timestamp getters, this one returns null when no sync has been
		// recorded.
		return getInstance().settings.getString(SYNCTIMESTAMP, null);
	}
	
	// 写同步时间戳
	public static void setSyncTimeStamp(String timestamp){
		getInstance().editor.putString(SYNCTIMESTAMP, timestamp);
		getInstance().editor.commit();
	}
	
	//获取sign
	public static String getSign(){
		// The stored value is sign + "---" + user id (see setSign). The sign is returned only when
		// that id matches the current user: "abc---42" yields "abc" for user 42, but "" after
		// switching to user 7 or logging out. A value without the separator also gives "".
		String[] signArr = getInstance().settings.getString(SIGN, "").split("---");
		if(signArr.length >= 2){
			String userId = signArr[1];
			return userId.equals(getUserId() + "") ? signArr[0] : "";
		}
		return "";
	}
	
	//记录sign
	public static void setSign(String sign){
		// Tags the sign with the current user id so getSign can reject it for another account.
		// Call this only after the user id is stored.
		getInstance().editor.putString(SIGN, sign + "---" + getUserId());
		getInstance().editor.commit();
	}
	
	// 更新所有模板内容
	public static void updateTemplates(List<Map<String, Object>> templates, String time){
		// Each map must hold String values under "type" (a template id) and "info" (the text).
		// getTemplateById turns the id into a key, so unknown ids land under "template_id_<n>".
		for (Map<String,Object> map:templates) {
			 String key = getInstance().getTemplateById((String) map.get("type"));
			 String info = (String) map.get("info");
			 getInstance().editor.putString(key, info);
		}
		// The timestamp is put alongside the templates and everything is committed in one write,
		// so the stored time matches the stored set.
		getInstance().editor.putString(TEMPLATETIMESTAMP, time);
		getInstance().editor.commit();
	}
	
	// 获取模板内容
	public static String getTemplate(String tag){
		return getInstance().settings.getString(tag, "");
	}
	
	public static String getTemplateByName(String tag ,String time, String id){
		// A tag that was never stored gives "" and passes through the replacements unchanged.
		String temp = getInstance().settings.getString(tag, "");
		System.out.println("template="+temp+";"+"http://www.shop.example/?q=index/goodurl&id="+id);
		// replaceAll treats the pattern and the replacement as regex syntax. "#####" becomes the
		// time, or "" when time is null, and the escaped run of five asterisks becomes a fixed
		// product link ending in id. Any exception is swallowed, and the method returns whatever
		// substitution had already happened.
		try{
			temp = temp.replaceAll("#####", time == null ? "" : time);
			temp = temp.replaceAll("\\*\\*\\*\\*\\*", "http://www.shop.example/?q=index/goodurl&id=" + id);} catch (Exception e){}
		return temp;
	}
	
	//清除登录信息
	public static void clearLoginInfo(){
		// Blanks the keys rather than removing them, so getUserId then reads "" as 0 and getToken
		// returns "". Third-party account fields and the sign are left in place.
		getInstance().editor.putString(USERID, "");
		getInstance().editor.putString(TOKEN, "");
		getInstance().editor.putString(USER_NAME, "");
		getInstance().editor.putString(NICK_NAME, "");
		getInstance().editor.commit();
	}
	
	//第一次安装
	public static boolean isFirstLaunch(){
		// Defaults to true until setFirstLaunch writes false.
		return getInstance().settings.getBoolean(FIRSTLAUNCH, true);
	}
	
	//写入第一次安装记录
	public static void setFirstLaunch(){
		getInstance().editor.putBoolean(FIRSTLAUNCH, false);
		getInstance().editor.commit();
	}
	
	public static int getOriginalVersionCode(){
		// Gives 0 when no version code has ever been written.
		return getInstance().settings.getInt(VERSION_CODE, 0);
	}
	
	public static void writeVersionCode(int versionCode){
		getInstance().editor.putInt(VERSION_CODE, versionCode);
		getInstance().editor.commit();
	}
	
	/** 获取模板名称
	 * @param ids
	 * @return
	 */
	public String getTemplateById(String ids){
		// An instance method, reached through getInstance(). Non-numeric ids fall back to 0. Ids 4
		// to 15 map to fixed keys, so "9" gives GOODS_MESSAGE; any other id, including 0, gives
		// "template_id_" + id, so "20" gives "template_id_20".
		int id = 0;
		try{
			 id = Integer.valueOf(ids);
		}catch (NumberFormatException e) {}
		switch (id) {
		case 4:
			return APP_RECOMMEND_SINA;
		case 5:
			return APP_RECOMMEND_QQ;
		case 6:
			return FRIENDS_SHARE_MESSAGE;
		case 7:
			return GOODS_SHARE_SINA;
		case 8:
			return GOODS_SHARE_QQ;
		case 9:
			return GOODS_MESSAGE;
		case 10:
			return SELF_ACT_SHARE_MESSAGE;
		case 11:
			return OTHER_ACT_SHARE_MESSAGE;
		case 12:
			return INVITE_MESSAGE;
		case 13:
			return GIFT_MESSAGE;
		case 14:
			return FRIEND_BIRTHDAY_SHARE;
		case 15:
			return FRIEND_BIRTHDAY_BLESS;
		default:
			return "template_id_" + id;
		}
	}
	
	 /**
     * 是否是第一次使用DRAWER
     * @return
     */
    public static boolean isFirstOpenDrawer(){
    	// Defaults to true until setDrawerOpened writes false.
    	return getInstance().settings.getBoolean(SPHelper.IS_FIRST_OPEN_DRAWER, true);
    }
    
    public static void setDrawerOpened(){
    	getInstance().editor.putBoolean(IS_FIRST_OPEN_DRAWER, false);
    	getInstance().editor.commit();
    }
}
