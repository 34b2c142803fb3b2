package com.talviza.bugukait.util;

import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Action names, request and dialog codes, and a few process-wide mutable fields shared across the
 * app.
 */
public class Constants {
	public static final String BIRTHDAYWALL = "birthday_wall";
	public static final String BIRTHDAYREMIND = "birthday_remind";
	public static final String GETTEMPLATES = "message_share";//模板
	public static final String WEIBOFRIENDS = "weibfriends";
	public static final String FRIENDSINFO = "friends_info";//关系
	public static final String FRIENDSLIST = "friends_list";
	public static final String ZFANECDOTE = "zfanecdote";//赠送关系
	public static final String GETINTRODUCE = "holiday";//节日具体信息
	public static final String GETRECOMMEND = "holiday_goods";//节日推荐清单
	public static final String SEARCHGOODS = "search";//搜索
	public static final String USERREGISTER = "user_regist";//注册
	public static final String USERINFO = "search_info";//用户信息
	public static final String UPDATEPERINFO = "update_perinfo";//更新用户信息
	public static final String TOTAOBAO = "tbaonum";//淘宝转链
	public static final String SENDGIFT = "send_gift";//发礼物
	public static final String DOLOGIN = "doLogin";//登入
	public static final String SYNCMESSAGE = "sync";//全部消息
	public static final String SYNCMESSAGE2 = "getmessages";
	public static final String COLGOODLIST = "colgoodlist";//获取收藏（得到被收藏商品的具体信息）
	public static final String QWSEARCH = "qwsearch";//模糊搜索
	public static final String LOOKLOOK = "looklook";//用来统计点击
	/**
	 * Prefix only; an id is appended directly after "id=".
	 */
	public static final String SHORT_URL = "http://www.giftsite.example/?q=index/goodurl&id=";
	/**
	 * Both activity URL prefixes end in "/" so a path segment can follow; which host is used is
	 * left to the caller.
	 */
	public static final String LIDAO_URL = "http://www.giftsite.example/?q=index/activity/";
	public static final String LIDAO_URL_NEW = "http://www.giftsite2.example/?q=index/activity/";
	public static final String DOREGISTERBYMOBILE = "doRegisterByMobile";//快速注册
	public static final String DOREGISTERBYWEIBO = "doRegisterByWeibo";
    public static final String GETBANNER = "ad";//得到列表页banner图
    public static final String GETPERINFO = "get_per_info";//得到个人信息
    public static final String GETPOPULARITY = "popularity";//点击收藏时取的人气值
    public static final String INDEXSYNC_REMIND = "indexsync_remind";//同步所有服务器上的提醒
    public static final String INSERT_REMIND = "insert_remind";//添加特殊提醒
    public static final String GETGOODSINFO = "goods";//通过商品id取商品信息
    public static final String GETVERSION = "ktversion";//取各个平台版本
    
	public static final int CALSOLAR = 0;
	public static final int CALLUNAR = 1;
	
	public static final int ALL = 0;
	public static final int FESTIVAL = 1;
	public static final int BIRTHDAY = 2;
	public static final int ANNIVERSARY = 3;
	
	/**
	 * Four labels with indices 0 to 3; any index outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] REMINDTYPE = {"节日","生日","纪念日","重要提醒"};
	/**
	 * Mutable and shared by the whole process; ArrayList is not synchronized, so both lists must
	 * be used from one thread only.
	 */
	public static List<Map<String, Object>> gift_list = new ArrayList<Map<String,Object>>();
	public static List<Map<String, Object>> send_gift_list = new ArrayList<Map<String,Object>>();
	
	/**
	 * SHOWMSG, DOWNLOADGIFTVERSION and CONFIRMDELETE use 5, 3 and 6; reusing a value makes two
	 * cases indistinguishable wherever they share a switch.
	 */
	public static final int SHOWMSG = 5;//提醒
	public static final int DOWNLOADGIFTVERSION = 3;//下载各平台版本
	public static final String SD = "/sdcard/gift91";
	
	public static final String USERLOGIN = "login";//登陆接口
	public static final String YUNLOGIN = "yunlogin";//云登陆接口
	
	public static final int POSITIVE = 0;//比较符(正)
	public static final int NEGATIVE = 1;//比较符(负)
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";  //APP ID
	public static final String APPLIST = "boutique";//得到推荐应用
	public static final String NUMMSG = "nummsg";//本地消息未读数
	public static final String ASKREPLY = "askreply";//未读回复数
	public static final String NOREADS = "noreads";//同步回复数
	public static final String MMSLIST = "mms";//所有消息
	public static final String GIFTLIST = "giftlist";//获得所有礼物
	public static final String SSLIST = "sslist";//所有故事
	public static final String GOODSLIKE = "likes";//点赞
	public static final String FEEDBACK = "feedback";//反馈
	public static final int CONFIRMDELETE = 6;//确认删除
	public static final String TOPICINFO = "topic_info";
	//底部分页卡
	public static Button btn_menu_click;
	
	public static final String DOATTENTIONUSER = "doAttentionUser";//关注用户
	
	public static final String DOGETATTENTIONOFUSER = "doGetAttentionOfUser";
	
	public static final String DOWEIBONAME = "dogetweiboname";//获取微博昵称
	
	public static final String DOCANCELREMIND = "doCancelRemind";//取消提醒
	
	public static final String DODETAILACT="detailactivity";//活动详情
	
	public static final String DOGETACTIVITYLIST="doGetActivityList";//获取活动列表
	public static final String DOGETATTENTIONOFACT="doGetAttentionOfAct";//关注
	public static final String DOGETSHAREOFACT="doGetShareOfAct";//分享
	
	public static final String DOSHAREACTIVITY="doShareActivity";//活动分享
	public static final String DOATTENTIONACTIVITY="doAttentionActivity";//关注活动
	
	public static final String DOBINDBEFORELOGIN="doBindBeforeLogin";//登录前绑定设备
	public static final String DOLASTESTBACKUPLOG="doLastestBackupLog";//最近备份记录
	public static final String DOBACKUP="doBackup";//备份用户信息
	public static final String DORESTORE="doRestore";//恢复用户信息
	public static final String DOBINDAFTERLOGIN="doBindAfterLogin";//用户登录之后绑定设备
	public static final String DONEWACTIVITY="doNewActivity";//新建活动
	public static final String DOGETUSERINFO="doGetUserInfo";//获取用户信息
	public static final String DODELACTIVITY="doDelActivity";//删除活动
	public static final String DOSYNCREMIND="doSyncRemind";//同步提醒
	public static final String DOMODIFYACTIVITY="doModifyActivity";//修改活动
	
	/**
	 * These reminder codes overlap the ALL..ANNIVERSARY values (0 and 1), so a bare int does not
	 * say which set it belongs to; keep the sets apart.
	 */
	public static final int USERREMIND = 0;
	public static final int HOLIDAYREMIND = 1;
	public static final int IMPORTANTREMIND = 4;
	
	public static final String HINTTODAY="“布谷提醒”：今天，给您最关心的TA送上最真挚的祝福吧 ！";
	public static final String HINTSEVEN="“布谷提醒”：再过七天，给您最关心的TA送上最真挚的祝福吧！";
	
	/**
	 * TOPICLIST and KTTOPICLIST hold the same string; change both together or they diverge.
	 */
	public static final String TOPICLIST = "kt_topic_list";//kt选题列表
	public static final String KTTOPICLIST = "kt_topic_list";//kt选题列表
	public static final String KTRECOMMENDINFO = "kt_recommend_info";//kt选题详情(推荐达人)
	public static final String KTTOPICINFO = "kt_topic_info";//kt选择主题详情(话题信息 + 回复列表)
	public static final String KTSELECTEDINFO = "kt_selected_info";//kt精选达人详情（达人列表 + 话题列表)
	/**
	 * Platform codes 1 to 3 pair with the *NAME labels below in the same order.
	 */
	public static final int TENC = 1;
	public static final int SINA = 2;
	public static final int RENREN = 3;
	public static final String TENCNAME = "腾讯";
	public static final String SINANAME = "新浪";
	public static final String RENRENNAME = "人人";
	
	public static final String PUSHTOSTACK = "istostack";
	public static final String GOODSLIST = "index2";//首页列表
	
	public static final String INVITEWEIBOFRIEND = "invitweibfriends";//邀请微博好友
	
	public static final String FORBIRTHDAY = "for_birthday";
	
	public static final String COMMENT = "comment";
	public static final String COMMENTLIST = "commentlist";//故事评论列表
	
	/**dialog通用**/
	public static final int DIALOGPROGRESS = 1;//通用转圈
	public static final int DIALOGCOMPROGRESS = 2;//评论，发布评论并发出礼物
	/**
	 * Dialog ids 1, 2 and 4 must stay distinct within any activity that shows more than one of
	 * them.
	 */
	public static final int EXITDIALOG = 4;//退出应用dialog
	/**请求码**/
	public static final int NOTIFICATIONREQ = 1111;
	/**
	 * Request codes 111, 112 and NOTIFICATIONREQ 1111 must differ so their results can be told
	 * apart.
	 */
	public static final int REQUEST_TAKE_PIC = 111;//用于拍照
	public static final int REQUEST_PHOTO_PICKED = 112;//用于图库
	
	public static final String RECOMMENDUSERLIST = "recommenduserlist";//话题推荐作者列表

	public static final String GATHERUSERDATA = "mobile_infor";//收集手机信息
	public static final String GATHERSHAREDATA = "friends_share";//收集分享信息
	public static final String GATHERMESSAGEDATA = "message";//收集用户短信
	public static final String GATHERALERTDATA = "remind";//收集用户提醒
	
	public static final String INTEREST_LIST = "anecdotelist";//获得所有故事
	public static final String INTEREST = "anecdote";//采纳好故事
	
	public static final String GERENINFO = "geren_info";//个人信息
	
	public static final String COMPLETEDUSER = "personal_information";//完善用户信息
	
	/**
	 * Mutable, and null until some caller assigns it.
	 */
	public static String no_read_replay_num;
}
