/*
 * Static entry points that turn screen-level calls into server requests. Each method fills a
 * request bean with an action name and with fields taken from SPHelper, Helper or the caller's
 * arguments. It then pairs that bean with a fresh response bean of the matching type and hands
 * both to a DataTask, which sends the JSON and reports back through the given DataHandlerCallback
 * with that same response instance. Vector arguments are read by position with no size check
 * unless noted, so a short vector throws ArrayIndexOutOfBoundsException before anything is sent.
 * Most calls pass false,true, meaning no progress dialog and a background thread, so their
 * callbacks run off the main thread.
 */
package com.talviza.bugukait.data.net;

import android.content.Context;

import com.talviza.bugukait.data.net.DataTask.DataHandlerCallback;
import com.talviza.bugukait.data.net.request.RequestCommonBean;
import com.talviza.bugukait.data.net.request.RequestDoAskReplyBean;
import com.talviza.bugukait.data.net.request.RequestDoAttentionUserBean;
import com.talviza.bugukait.data.net.request.RequestDoBindAfterLoginBean;
import com.talviza.bugukait.data.net.request.RequestDoFeedBackBean;
import com.talviza.bugukait.data.net.request.RequestDoGetNoReadReplyBean;
import com.talviza.bugukait.data.net.request.RequestDoRecommendUserListBean;
import com.talviza.bugukait.data.net.request.RequestDoSendInterestBean;
import com.talviza.bugukait.data.net.request.RequestFriendsInfo;
import com.talviza.bugukait.data.net.request.RequestFriendsListBean;
import com.talviza.bugukait.data.net.request.RequestGatherMessageBean;
import com.talviza.bugukait.data.net.request.RequestGatherUserBean;
import com.talviza.bugukait.data.net.request.RequestGerenInfo;
import com.talviza.bugukait.data.net.request.RequestGetPerInfo;
import com.talviza.bugukait.data.net.request.RequestGetTopicListBean;
import com.talviza.bugukait.data.net.request.RequestInsertRemind;
import com.talviza.bugukait.data.net.request.RequestInterestList;
import com.talviza.bugukait.data.net.request.RequestKtRecommendInfo;
import com.talviza.bugukait.data.net.request.RequestKtSelectInfo;
import com.talviza.bugukait.data.net.request.RequestKtTopicInfo;
import com.talviza.bugukait.data.net.request.RequestLoginBean;
import com.talviza.bugukait.data.net.request.RequestLookLookBean;
import com.talviza.bugukait.data.net.request.RequestNumMsg;
import com.talviza.bugukait.data.net.request.RequestPopularityBean;
import com.talviza.bugukait.data.net.request.RequestQwSearch;
import com.talviza.bugukait.data.net.request.RequestSSList;
import com.talviza.bugukait.data.net.request.RequestSyncReminderDown;
import com.talviza.bugukait.data.net.request.RequestSyncReminderUp;
import com.talviza.bugukait.data.net.request.RequestSyncTemplateBean;
import com.talviza.bugukait.data.net.request.RequestTopicInfo;
import com.talviza.bugukait.data.net.request.RequestUpdatePerInfoBean;
import com.talviza.bugukait.data.net.request.RequestYunLoginBean;
import com.talviza.bugukait.data.net.response.ResponseCommonActivityList;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseDoAskReplyBean;
import com.talviza.bugukait.data.net.response.ResponseDoAttentionUserBean;
import com.talviza.bugukait.data.net.response.ResponseDoBindAfterLoginBean;
import com.talviza.bugukait.data.net.response.ResponseDoFeedBackBean;
import com.talviza.bugukait.data.net.response.ResponseDoGetNoReadReplyBean;
import com.talviza.bugukait.data.net.response.ResponseDoRecommendUserListBean;
import com.talviza.bugukait.data.net.response.ResponseDoSendInterestBean;
import com.talviza.bugukait.data.net.response.ResponseFriendsInfo;
import com.talviza.bugukait.data.net.response.ResponseFriendsListBean;
import com.talviza.bugukait.data.net.response.ResponseGerenInfo;
import com.talviza.bugukait.data.net.response.ResponseGetPerInfo;
import com.talviza.bugukait.data.net.response.ResponseGetTopicList;
import com.talviza.bugukait.data.net.response.ResponseInsertRemind;
import com.talviza.bugukait.data.net.response.ResponseInterestList;
import com.talviza.bugukait.data.net.response.ResponseKtRecommendInfo;
import com.talviza.bugukait.data.net.response.ResponseKtSelectInfo;
import com.talviza.bugukait.data.net.response.ResponseLookLookBean;
import com.talviza.bugukait.data.net.response.ResponseNumMsg;
import com.talviza.bugukait.data.net.response.ResponsePopularityBean;
import com.talviza.bugukait.data.net.response.ResponseSSList;
import com.talviza.bugukait.data.net.response.ResponseSyncReminderDown;
import com.talviza.bugukait.data.net.response.ResponseSyncReminderUp;
import com.talviza.bugukait.data.net.response.ResponseTemplatesBean;
import com.talviza.bugukait.data.net.response.ResponseTopicInfo;
import com.talviza.bugukait.data.net.response.ResponseUpdatePerInfoBean;
import com.talviza.bugukait.data.net.response.ResponseVersionBean;
import com.talviza.bugukait.data.net.response.ResponseYunLoginBean;
import com.talviza.bugukait.entity.Receiver;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.util.Helper;
import com.talviza.bugukait.util.MD5;
import com.talviza.bugukait.util.SPHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 对外统一使用的接口 通过此类 调用后台服务器数据
 */
public class DataAction {
	/**
	 * 获得apk版本
	 * 
	 */
	public static void getVersion(Context context,
			DataHandlerCallback callback) {
		// Only the action name is set. The new ResponseVersionBean is the object the callback
		// later receives in onCompleted, once it has been filled from the server's JSON.
		RequestCommonBean request = new RequestCommonBean();
		request.setAction("ktversion");
		DataTask<RequestCommonBean, ResponseVersionBean> task = new DataTask<RequestCommonBean, ResponseVersionBean>(
				context, request, new ResponseVersionBean(), callback,false,true);
		task.execute();	
	}

	/**
	 * 上传用户注册信息
	 * 
	 */
	public static void gatherUserData(Context context,
			String clientId) {
		RequestGatherUserBean request = new RequestGatherUserBean();
		request.setAction("mobile_infor");
		request.setClientId(clientId);
		// Fire-and-forget: the callback is null, so DataTask only logs "callback == null" on
		// success and drops any error message.
		new DataTask<RequestGatherUserBean, ResponseCommonBean>(context,
				request, new ResponseCommonBean(), null,false,true).execute();
	}

	/**
	 * 上传祝福短信信息
	 * 
	 */
	public static void gatherMessage(Context context,
			DataHandlerCallback callback, Vector<String> stringVector,
			List<Receiver> receiverList) {
		RequestGatherMessageBean request = new RequestGatherMessageBean();
		request.setAction("message");
		// stringVector must hold the message id at index 0 and the bless type at index 1. The
		// reminder time comes from SPHelper, not from the caller.
		request.setMessageId(stringVector.get(0));
		request.setReminderTime(SPHelper.getNotificationTime());
		request.setBlessType(stringVector.get(1));
		request.setReceivers(receiverList);

		new DataTask<RequestGatherMessageBean, ResponseCommonBean>(context,
				request, new ResponseCommonBean(), callback,false,true).execute();
	}

	/**
	 * 获取短信人气
	 * 
	 */
	public static void getPopularity(Context context,
			DataHandlerCallback callback, Vector<String> stringVector) {
		RequestPopularityBean request = new RequestPopularityBean();
		request.setAction("popularity");
		// The whole vector is passed on, so any number of message ids can be queried in one
		// request, including none if the vector is empty.
		request.setMessageId(stringVector);
		new DataTask<RequestPopularityBean, ResponsePopularityBean>(
				context, request, new ResponsePopularityBean(),
				callback,false,true).execute();
	}
	
	/**
	 * 获取模版数据
	 * 
	 */
	public static void getTemplates(Context context) {
		RequestSyncTemplateBean request = new RequestSyncTemplateBean();
		request.setAction("message_share");

		// No callback is given, so nothing reaches the caller on success or failure; only the
		// bean's own parsing sees the result.
		new DataTask<RequestSyncTemplateBean, ResponseTemplatesBean>(
				context, request, new ResponseTemplatesBean(), null,false,true)
				.execute();
	}

	/**
	 * 获取兴趣列表
	 * 
	 */
	public static void getInterestList(Context context,
			DataHandlerCallback callback, Vector<String> vString) {
		RequestInterestList request = new RequestInterestList();
		request.setAction("anecdotelist");
		// Index 0 is the page and index 1 the page size, both passed as strings unchanged.
		request.setPage(vString.get(0));
		request.setPage_limit(vString.get(1));
		new DataTask<RequestInterestList, ResponseInterestList>(context,
				request, new ResponseInterestList(), callback,false,true).execute();
	}

	/**
	 * 关注 或取消关注
	 * 
	 */
	public static void doAttentionUser(Context context,
			DataHandlerCallback callback, Vector<String> vString,boolean iswaite) {
		RequestDoAttentionUserBean request = new RequestDoAttentionUserBean();
		request.setAction("doAttentionUser");
		// User id and token are read from SPHelper at call time, so the request always speaks for
		// whichever account is stored there, not for an id passed in.
		request.setUser_id(SPHelper.getUserId());
		request.setLidaotoken(SPHelper.getToken());
		// Index 0 is the user to follow or unfollow, and index 1 the operation string, forwarded
		// unchanged.
		request.setAttention_user_id(vString.get(0));
		request.setOperation(vString.get(1));
		// iswaite becomes isShowPb, so the caller decides whether a progress dialog covers the
		// screen while the request runs.
		new DataTask<RequestDoAttentionUserBean, ResponseDoAttentionUserBean>(
				context, request, new ResponseDoAttentionUserBean(), callback,iswaite,true)
				.execute();
	}
	
	/**
	 * 第三方登陆成功后绑定第三方信息
	 * 
	 */
	public static void doBindAfterLogin(Context context,
			DataHandlerCallback callback, Vector<String> vString){
		RequestDoBindAfterLoginBean request = new RequestDoBindAfterLoginBean();
		request.setAction("doBindAfterLogin");
		// Seven positional values are required, in this order: user id, account id, alias, image
		// URL, token, openid and source. A vector shorter than seven throws before any request is
		// built.
		request.setUser_id(vString.get(0));
		request.setAccount_id(vString.get(1));
		request.setAlias(vString.get(2));
		request.setImage_url(vString.get(3));
		request.setToken(vString.get(4));
		request.setOpenid(vString.get(5));
		request.setSource(vString.get(6));
		new DataTask<RequestDoBindAfterLoginBean,ResponseDoBindAfterLoginBean>(
				context, request, new ResponseDoBindAfterLoginBean(), callback,false,true)
				.execute();
	}
	
	/**
	 * 推荐用户列表
	 * 
	 */
	public static void doRecommendUserList(Context context,
			DataHandlerCallback callback, Vector<String> vString,boolean iswaite) {
		RequestDoRecommendUserListBean request = new RequestDoRecommendUserListBean();
		request.setAction("recommenduserlist");
		request.setUser_id(SPHelper.getUserId());
		// Paging is sent only when at least two values are given. With zero or one entries, this
		// method leaves the bean's page fields untouched rather than failing.
		if(vString.size() > 1){
			request.setPage(vString.get(0));
			request.setPageLimit(vString.get(1));
		}
		new DataTask<RequestDoRecommendUserListBean, ResponseDoRecommendUserListBean>(
				context, request, new ResponseDoRecommendUserListBean(), callback,iswaite,true)
				.execute();
	}

	/**
	 * 获得用户未读回复信息
	 * 
	 */
	public static void doGetNoReadReplay(Context context,
			DataHandlerCallback callback) {
		RequestDoGetNoReadReplyBean request = new RequestDoGetNoReadReplyBean();
		request.setAction("noreads");
		// The client id is the device IMEI from Helper, not the logged-in user, so unread replies
		// are looked up per device.
		request.setClient_id(Helper.getImei(context));
		new DataTask<RequestDoGetNoReadReplyBean, ResponseDoGetNoReadReplyBean>(
				context, request, new ResponseDoGetNoReadReplyBean(), callback,false,true)
				.execute();
	}

	/**
	 * 意见反馈
	 * 
	 */
	public static void doFeedBack(Context context,
			DataHandlerCallback callback, String content) {
		// Feedback is tagged with the same IMEI-based client id that doGetNoReadReplay and
		// doGetAskReply send, so all three address the same device.
		RequestDoFeedBackBean request = new RequestDoFeedBackBean();
		request.setAction("feedback");
		request.setClient_id(Helper.getImei(context));
		request.setAskcontent(content);
		new DataTask<RequestDoFeedBackBean, ResponseDoFeedBackBean>(
				context, request, new ResponseDoFeedBackBean(), callback,false,true)
				.execute();
	}

	/**
	 * 获得用户反馈 回复
	 * 
	 */
	public static void doGetAskReply(Context context,
			DataHandlerCallback callback) {
		RequestDoAskReplyBean request = new RequestDoAskReplyBean();
		request.setAction("askreply");
		request.setClient_id(Helper.getImei(context));
		new DataTask<RequestDoAskReplyBean, ResponseDoAskReplyBean>(
				context, request, new ResponseDoAskReplyBean(), callback,false,true)
				.execute();
	}

	/**
	 * 兴趣+1
	 * 
	 */
	public static void doSendInterest(Context context,
			DataHandlerCallback callback, Vector<String> string) {
		RequestDoSendInterestBean request = new RequestDoSendInterestBean();
		request.setAction("zfanecdote");
		// Only index 0, the item id, is read; any further entries are ignored.
		request.set_id(string.get(0));
		new DataTask<RequestDoSendInterestBean, ResponseDoSendInterestBean>(
				context, request, new ResponseDoSendInterestBean(), callback,false,true)
				.execute();
	}

	/**
	 * 向服务器更新提醒
	 * 
	 */
	public static void indexsyncRemindUp(Context context,
			DataHandlerCallback callback, ArrayList<Reminder> reminderList) {
		RequestSyncReminderUp request = new RequestSyncReminderUp();
		// The upload and the download share the action "indexsync_remind". The two can only be
		// told apart by what each request bean writes into its own JSON.
		request.setAction("indexsync_remind");
		request.setReminderList(reminderList);
		new DataTask<RequestSyncReminderUp, ResponseSyncReminderUp>(
				context, request, new ResponseSyncReminderUp(), callback,false,true)
				.execute();
	}

	/**
	 * 从服务器下载数据
	 * 
	 */
	public static void indexsyncRemindDown(Context context,
			DataHandlerCallback callback) {
		RequestSyncReminderDown request = new RequestSyncReminderDown();
		// Unlike the upload, no reminder list or user fields are set here; what comes back arrives
		// in the ResponseSyncReminderDown handed to the callback.
		request.setAction("indexsync_remind");
		new DataTask<RequestSyncReminderDown, ResponseSyncReminderDown>(
				context, request, new ResponseSyncReminderDown(), callback,false,true)
				.execute();

	}

	/**
	 * 向服务器添加提醒
	 * 
	 */
	public static void insertRemind(Context context,
			DataHandlerCallback callback, Vector<String> vString) {
		RequestInsertRemind request = new RequestInsertRemind();
		request.setAction("insert_remind");
		request.setUserId(SPHelper.getUserId());
		request.setToken(SPHelper.getToken());
		// The flag is always "y" for this call; callers cannot choose another value.
		request.setFlag("y");

		// Index 0 is the id, 1 the info id, 2 the relative time and 3 the remind time; all four
		// must be present.
		request.setId(vString.get(0));
		request.setInfoId(vString.get(1));
		request.setRelativeTime(vString.get(2));
		request.setRemindTime(vString.get(3));

		new DataTask<RequestInsertRemind, ResponseInsertRemind>(context,
				request, new ResponseInsertRemind(), callback,false,true).execute();

	}
	
	/**
	 * 获取用户所有关注的人的动态
	 */
	public static void getFriendsInfo(Context context,
			DataHandlerCallback callback, Vector<String> vString){
		RequestFriendsInfo request = new RequestFriendsInfo();
		request.setAction("friends_info");
		// After the SPHelper id and token, index 0 is the type, 1 the page and 2 the page size.
		request.setUserId(String.valueOf(SPHelper.getUserId()));
		request.setToken(SPHelper.getToken());
		request.setType(vString.get(0));
		request.setPage(vString.get(1));
		request.setPageLimit(vString.get(2));
		new DataTask<RequestFriendsInfo,ResponseFriendsInfo>(context,request,
				new ResponseFriendsInfo(),callback,false,true).execute();
	}
	
	/**
	 * 看一看
	 * @param context
	 * @param callback
	 * @param vString
	 */
	public static void looklook(Context context,
			DataHandlerCallback callback, Vector<String> vString){
		RequestLookLookBean request = new RequestLookLookBean();
		request.setAction("looklook");
		// No user id or token is attached; only the page (index 0) and page size (index 1) are
		// sent.
		request.setPage(vString.get(0));
		request.setPageLimit(vString.get(1));
		new DataTask<RequestLookLookBean,ResponseLookLookBean>(context,request,
				new ResponseLookLookBean(),callback,false,true).execute();
	}
	
	
	/**
	 * 获得个人详情
	 */
	public static void getGerenInfo(Context context,
			DataHandlerCallback callback, Vector<String> vString){
		RequestGerenInfo request = new RequestGerenInfo();
		request.setAction("geren_info");
		request.setUserId(String.valueOf(SPHelper.getUserId()));
		request.setToken(SPHelper.getToken());
		// Index 0 is the user whose profile is viewed, kept apart from the caller's own SPHelper
		// id. Indexes 1 and 2 are the page and page size.
		request.setOtherUserId(vString.get(0));
		request.setPage(vString.get(1));
		request.setPageLimit(vString.get(2));
		
		new DataTask<RequestGerenInfo,ResponseGerenInfo>(context,
				request,new ResponseGerenInfo(),callback,false,true).execute();
	}
	
	/**
	 * 获得个人详情
	 */
	public static void getPerInfo(Context context,
			DataHandlerCallback callback){
		// Asks for the caller's own details, identified only by the SPHelper id and token, so no
		// arguments are needed.
		RequestGetPerInfo request = new RequestGetPerInfo();
		request.setAction("get_per_info");
		request.setUserId(String.valueOf(SPHelper.getUserId()));
		request.setToken(SPHelper.getToken());
		new DataTask<RequestGetPerInfo,ResponseGetPerInfo>(context,
				request,new ResponseGetPerInfo(),callback,false,true).execute();
	}
	
	/**
	 * 更新个人详情
	 */
	public static void updatePerInfo(Context context,
			DataHandlerCallback callback, Vector<String> vString){
		RequestUpdatePerInfoBean request = new RequestUpdatePerInfoBean();
		request.setAction("update_perinfo");
		request.setUserId(String.valueOf(SPHelper.getUserId()));
		request.setToken(SPHelper.getToken());
		// Indexes 0 to 4 are nickname, birthday, calendar, gender and btdpublic; all five are
		// required.
		request.setNickName(vString.get(0));
		request.setBirthday(vString.get(1));
		request.setCalendar(vString.get(2));
		request.setGender(vString.get(3));
		request.setBtdpublic(vString.get(4));
		// The image is optional. When a sixth entry exists, the same value is sent both as the
		// image URL and as the large image.
		if(vString.size() > 5){
			request.setImageUrl(vString.get(5));
			request.setLargeImage(vString.get(5));
		}
			
		// true,true shows a progress dialog while the update runs on a background thread, so the
		// user cannot act again before it finishes.
		new DataTask<RequestUpdatePerInfoBean,ResponseUpdatePerInfoBean>(context,
				request,new ResponseUpdatePerInfoBean(),callback,true,true).execute();
	}
	
	/**
	 * 获取朋友列表
	 */
	public static void getFriendsList(Context context,
			DataHandlerCallback callback, Vector<String> vString){
		RequestFriendsListBean request = new RequestFriendsListBean();
		request.setAction("friends_list");
		request.setUserId(String.valueOf(SPHelper.getUserId()));
		request.setToken(SPHelper.getToken());
		// Index 0 is the other user id, 1 the type, 2 the page and 3 the page size.
		request.setOtherUserId(vString.get(0));
		request.setType(vString.get(1));
		request.setPage(vString.get(2));
		request.setPageLimit(vString.get(3));
		
		new DataTask<RequestFriendsListBean,ResponseFriendsListBean>(context
				,request,new ResponseFriendsListBean(),callback,false,true).execute();
	}
	
	/**
	 * simple search
	 */
	public static void searchFriends(Context context,
			DataHandlerCallback callback,String str){
		RequestSSList request = new RequestSSList();
		request.setAction("sslist");
		request.setUser_id(SPHelper.getUserId());
		request.setToken(SPHelper.getToken());
		// The search text is sent exactly as given, so an empty string reaches the server
		// unchanged.
		request.setKeyname(str);
		
		new DataTask<RequestSSList,ResponseSSList>(context
				,request,new ResponseSSList(),callback,false,true).execute();
	}
	
	/**
	 * 登录
	 * @param context
	 * @param callback
	 * @param string
	 *            user:user，passwd:passwd
	 */
	public static void userLogin(Context context, DataHandlerCallback callback,
			Vector<String> string) {
		RequestLoginBean request = new RequestLoginBean();
		request.setAction("login");
		request.setUser(string.get(0));
		// Index 0 is the user name. The password at index 1 is passed through MD5.md5s, so this
		// request carries only the hashed form, never the typed text.
		request.setPasswd(MD5.md5s(string.get(1)));
		// Uses the four-argument DataTask constructor, which always shows a progress dialog and
		// always runs on a background thread.
		new DataTask<RequestLoginBean, ResponseYunLoginBean>(
				context, request, new ResponseYunLoginBean(), callback).execute();
	}

	/**
	 * 第三方登录 setAction("yunlogin");
	 */
	public static void yunLogin(Context context, DataHandlerCallback callback,
			Vector<String> stringKey) {
		RequestYunLoginBean request = new RequestYunLoginBean();
		request.setAction("yunlogin");
		// Indexes 0 to 3 are account id, token, openid and source. Alias and appid are read from
		// indexes 4 and 5 only when the vector has more than four entries.
		request.setAccountId(stringKey.get(0));
		request.setToken(stringKey.get(1));
		request.setOpenId(stringKey.get(2));
		request.setSource(stringKey.get(3));
		if(stringKey.size()>4){
			request.setAlias(stringKey.get(4));
			request.setAppid(stringKey.get(5));
		}
		// Shows a progress dialog, as userLogin does. Both logins hand the callback a
		// ResponseYunLoginBean, so callers handle the two results the same way.
		new DataTask<RequestYunLoginBean, ResponseYunLoginBean>(
				context, request, new ResponseYunLoginBean(), callback,true,true).execute();
	}
	
	

	/**
	 * 话题列表
	 * @param context
	 * @param callback
	 * @param lastTime
	 *            话题id
	 * 
	 */
	public static void getTopicList(Context context,
			DataHandlerCallback callback, int lastTime) {

		RequestGetTopicListBean request = new RequestGetTopicListBean();
		request.setAction("kt_topic_list");
		// The int argument named lastTime is sent as the topic id.
		request.setTopicId(lastTime);
		new DataTask<RequestGetTopicListBean, ResponseGetTopicList>(context,
				request, new ResponseGetTopicList(), callback,false,true).execute();

	}

	/**
	 * 话题信息
	 * @param context
	 * @param callback
	 * @param vector
	 */
	public static void getTopicInfo(Context context,
			DataHandlerCallback callback,Vector<String> vector) {
		RequestTopicInfo request = new RequestTopicInfo();
		request.setAction("topic_info");
		// Index 0 is the topic id, 1 the page and 2 the page size.
		request.setTopicId(vector.get(0));
		request.setPage(vector.get(1));
		request.setPageLimit(vector.get(2));
		
		new DataTask<RequestTopicInfo,ResponseTopicInfo>(context,request,
				new ResponseTopicInfo(),callback,false,true).execute();

	}
	
	/**
	 * 全网搜索
	 * @param context
	 * @param callback
	 * @param str
	 * @param page
	 * @param pagelimit
	 */
	public static void qwSearch(Context context,
			DataHandlerCallback callback,String str,int page,int pagelimit) {
		RequestQwSearch request = new RequestQwSearch();
		request.setAction("qwsearch");
		// Paging arrives as ints here, unlike the string pairs read from vectors elsewhere;
		// results come back as a ResponseCommonActivityList.
		request.setUserId(SPHelper.getUserId());
		request.setToken(SPHelper.getToken());
		request.setKeyword(str);
		request.setPage(page);
		request.setPageLimit(pagelimit);
		
		new DataTask<RequestQwSearch,ResponseCommonActivityList>(context,request,
				new ResponseCommonActivityList(),callback,false,true).execute();

	}
	
	/**
	 * 获取新消息条数
	 * @param context
	 * @param callback
	 * @param userid
	 */
	public static void numMsg(Context context,DataHandlerCallback callback,int userid){
		// No action is set in this method. userid is sent as the other-user field, not as the
		// caller's own SPHelper id.
		RequestNumMsg request = new RequestNumMsg();
		request.setOtherUserId(userid);
		new DataTask<RequestNumMsg,ResponseNumMsg>(context,request,
				new ResponseNumMsg(),callback,false,true).execute();
	}
	
	/**
	 * 精选页信息
	 * @param context
	 * @param callback
	 */
	public static void getKtSelectedInfo(Context context,DataHandlerCallback callback){
		// No fields are set here, so whatever is sent comes entirely from the request bean itself.
		RequestKtSelectInfo request = new RequestKtSelectInfo();
		new DataTask<RequestKtSelectInfo,ResponseKtSelectInfo>(context,request,
				new ResponseKtSelectInfo(),callback,false,true).execute();
	}
	
	
	/**
	 * 推荐页信息
	 * @param context
	 * @param callback
	 */
	public static void getKtRecommendInfo(Context context,DataHandlerCallback callback){
		RequestKtRecommendInfo request = new RequestKtRecommendInfo();
		new DataTask<RequestKtRecommendInfo,ResponseKtRecommendInfo>(context,request,
				new ResponseKtRecommendInfo(),callback,false,true).execute();
	}
	
	
	
	
	/**
	 * 推荐页话题专属信息
	 * @param context
	 * @param callback
	 * @param vector
	 */
	public static void getKtTopicInfo(Context context, DataHandlerCallback callback,
			Vector<String> vector) {
		// Takes the same three positional values as getTopicInfo but sends a different action. It
		// reuses ResponseTopicInfo, so both topic views are parsed the same way.
		RequestKtTopicInfo request = new RequestKtTopicInfo();
		request.setAction("kt_topic_info");
		request.setTopicId(vector.get(0));
		request.setPage(vector.get(1));
		request.setPageLimit(vector.get(2));
		
		new DataTask<RequestKtTopicInfo,ResponseTopicInfo>(context,request,
				new ResponseTopicInfo(),callback,false,true).execute();
	}
	
	

}
