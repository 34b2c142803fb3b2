// Stand-in for the app's HTTP server, which cannot be had: a small working replacement on this machine.
// Every call is a JSON POST dispatched on "action" (and "type" for indexsync_remind); it answers HTTP 200
// with "success" 1, or 0 and "msg". Its starting content comes from data.json beside this file; every
// answer is computed from the state that the calls build on it. GET /images/<name> serves the plain
// placeholder images beside it and the pictures that clients uploaded as Base64.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public class StubServer {

	private final HttpServer mServer;
	private final File mImageDir;
	private final String mBaseUrl;
	private final JSONObject mData;
	private final List<JSONObject> mUsers = new ArrayList<JSONObject>();
	private final List<JSONObject> mInfos = new ArrayList<JSONObject>();
	private final List<JSONObject> mReminds = new ArrayList<JSONObject>();
	private final List<JSONObject> mFeedback = new ArrayList<JSONObject>();
	private final List<JSONObject> mMessages = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> mDevices = new HashMap<String, JSONObject>();
	private final Set<String> mFollows = new HashSet<String>();
	private final Map<String, Integer> mTokens = new HashMap<String, Integer>();
	private final Map<String, byte[]> mUploads = new HashMap<String, byte[]>();
	private int mNextId = 1000;

	public static void main(String[] args) throws Exception {
		StubServer server = start(Integer.getInteger("bugukait.port", 18091), new File("stubs/server/data.json"));
		System.out.println("stand-in server listening on " + server.mBaseUrl);
	}

	public static StubServer start(int port, File dataFile) throws Exception {
		StubServer server = new StubServer(port, dataFile);
		server.mServer.start();
		return server;
	}

	private StubServer(int port, File dataFile) throws Exception {
		mBaseUrl = "http://127.0.0.1:" + port;
		mImageDir = new File(dataFile.getParentFile(), "images");
		String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		mData = new JSONObject(text.substring(text.indexOf('{')).replace("@/images/", mBaseUrl + "/images/"));
		addAll(mUsers, mData.getJSONArray("users"));
		addAll(mInfos, mData.getJSONArray("activities"));
		addAll(mFeedback, mData.getJSONArray("feedback"));
		JSONArray follows = mData.getJSONArray("follows");
		for (int i = 0; i < follows.length(); i++) {
			mFollows.add(follows.getJSONArray(i).getInt(0) + ">" + follows.getJSONArray(i).getInt(1));
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
	}

	public void stop() {
		mServer.stop(0);
	}

	private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		String contentType = "application/json; charset=utf-8";
		if ("GET".equals(exchange.getRequestMethod())) {
			String name = exchange.getRequestURI().getPath().replaceFirst("^/images/", "");
			File file = new File(mImageDir, name);
			body = mUploads.containsKey(name) ? mUploads.get(name)
					: file.isFile() && !name.contains("..") ? Files.readAllBytes(file.toPath()) : new byte[0];
			contentType = name.endsWith(".png") ? "image/png" : "image/jpeg";
		} else {
			String reply;
			synchronized (this) {
				try {
					JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
					reply = dispatch(request).toString();
				} catch (Exception e) {
					reply = "{\"success\":0,\"msg\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
				}
			}
			body = reply.getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A failed call: its message goes back to the client as "msg". */
	private static class Refusal extends Exception {
		Refusal(String msg) {
			super(msg);
		}
	}

	private JSONObject dispatch(JSONObject req) throws Exception {
		String action = req.getString("action");
		switch (action) {
		case "login": return login(req);
		case "yunlogin": return yunLogin(req);
		case "doBindAfterLogin": return bindAfterLogin(req);
		case "get_per_info": return userJson(user(me(req, true)), true);
		case "update_perinfo": return updatePerInfo(req);
		case "geren_info": return gerenInfo(req);
		case "doAttentionUser": return attention(req);
		case "friends_list": return friendsList(req);
		case "friends_info": return friendsInfo(req);
		case "nummsg": return numMsg(req);
		case "sslist": return searchUsers(req);
		case "recommenduserlist": return recommendUsers(req);
		case "indexsync_remind": return req.getInt("type") == 1 ? syncUp(req) : syncDown(req);
		case "insert_remind": return insertRemind(req);
		case "kt_topic_list": return topicList(req);
		case "topic_info": return activityPage(req, byTopic("topic_id", req.getString("topic_id")), me(req, false));
		case "kt_topic_info": return activityPage(req, byTopic("second_topic_id", req.getString("second_topic_id")), me(req, false));
		case "kt_selected_info": return selectedInfo(req);
		case "kt_recommend_info": return recommendInfo(req);
		case "looklook": return activityPage(req, sortByTime(publicInfos(-1), "update_time"), me(req, false));
		case "qwsearch": return search(req);
		case "ktversion": return ok().put("version", mData.getJSONObject("version").getInt("code"))
				.put("andorid_url", mData.getJSONObject("version").getString("url"))
				.put("andorid_updatelog", mData.getJSONObject("version").getString("update_log"));
		case "message_share": return ok().put("timestamp", mData.getString("templates_timestamp"))
				.put("templates", mData.getJSONArray("templates"));
		case "feedback": return feedback(req);
		case "askreply": return askReply(req);
		case "noreads": return ok().put("num", unreadReplies(req.optString("client_id")).size());
		case "anecdotelist": return anecdotes(req);
		case "zfanecdote": return shareAnecdote(req);
		case "popularity": return popularity(req);
		case "message": return message(req);
		case "mobile_infor": return deviceInfo(req);
		default: throw new Refusal("未知的请求: " + action);
		}
	}

	// ---------------------------------------------------------------- accounts

	private JSONObject login(JSONObject req) throws Exception {
		for (JSONObject user : mUsers) {
			if (user.getString("name").equals(req.optString("user"))) {
				if (!md5(user.getString("password")).equals(req.optString("passwd"))) {
					throw new Refusal("密码错误");
				}
				return loginReply(user);
			}
		}
		throw new Refusal("用户不存在");
	}

	private JSONObject loginReply(JSONObject user) throws Exception {
		String token = "T" + Long.toHexString(Double.doubleToLongBits(Math.random()));
		mTokens.put(token, user.getInt("id"));
		return ok().put("user_id", user.getInt("id")).put("token", token).put("name", user.getString("name"))
				.put("nickname", user.getString("nickname")).put("image_url", user.getString("image_url"));
	}

	private JSONObject yunLogin(JSONObject req) throws Exception {
		String account = req.optString("source") + ":" + req.optString("account_id");
		for (JSONObject user : mUsers) {
			if (account.equals(user.optString("third_party"))) {
				return loginReply(user);
			}
		}
		String alias = req.isNull("alias") ? "" : req.optString("alias");
		return loginReply(newUser(account, alias));
	}

	private JSONObject bindAfterLogin(JSONObject req) throws Exception {
		String account = req.optString("source") + ":" + req.optString("account_id");
		JSONObject user = findUser(req.optInt("user_id", -1));
		if (user == null) {
			user = newUser(account, req.optString("alias"));
		}
		user.put("third_party", account);
		if (!req.optString("image_url").isEmpty()) {
			user.put("image_url", req.optString("image_url"));
		}
		return ok().put("user_id", user.getInt("id"));
	}

	private JSONObject newUser(String account, String nickname) throws Exception {
		int id = mNextId++;
		JSONObject user = new JSONObject().put("id", id).put("name", "u" + id).put("password", "")
				.put("nickname", nickname.isEmpty() ? "用户" + id : nickname).put("image_url", "").put("large_image", "")
				.put("birthday", "").put("calendar", 1).put("gender", 0).put("btdpublic", 1).put("third_party", account);
		mUsers.add(user);
		return user;
	}

	/** The caller's user id from its token; 0 for a caller without one, refused where a login is needed. */
	private int me(JSONObject req, boolean loginNeeded) throws Exception {
		String token = req.has("lidaotoken") ? req.optString("lidaotoken") : req.optString("token");
		if (token.isEmpty() || "null".equals(token)) {
			if (loginNeeded) {
				throw new Refusal("请先登录");
			}
			return 0;
		}
		Integer id = mTokens.get(token);
		if (id == null || id != req.optInt("user_id", id)) {
			throw new Refusal("登录已失效，请重新登录");
		}
		return id;
	}

	private JSONObject findUser(int id) throws Exception {
		for (JSONObject user : mUsers) {
			if (user.getInt("id") == id) {
				return user;
			}
		}
		return null;
	}

	private JSONObject user(int id) throws Exception {
		JSONObject user = findUser(id);
		if (user == null) {
			throw new Refusal("用户不存在");
		}
		return user;
	}

	// ---------------------------------------------------------------- people

	private JSONObject userJson(JSONObject user, boolean own) throws Exception {
		JSONObject json = ok().put("name", user.getString("name")).put("nickname", user.getString("nickname"))
				.put("image_url", user.getString("image_url")).put("large_image", user.getString("large_image"))
				.put("gender", user.getInt("gender")).put("btdpublic", user.getInt("btdpublic"));
		if (own || user.getInt("btdpublic") == 1) {
			json.put("birthday", user.getString("birthday")).put("calendar", user.getInt("calendar"));
		} else {
			json.put("birthday", "");
		}
		return json;
	}

	private JSONObject updatePerInfo(JSONObject req) throws Exception {
		JSONObject user = user(me(req, true));
		user.put("nickname", req.getString("nickname"));
		if (req.has("image_url")) {
			String image = storeImage(req.getString("image_url"));
			user.put("image_url", image).put("large_image", image);
		}
		user.put("birthday", req.optString("birthday")).put("calendar", req.optInt("calendar", 1))
				.put("gender", req.optInt("gender", 0)).put("btdpublic", req.optInt("btdpublic", 1));
		return ok();
	}

	private boolean follows(int from, int to) {
		return mFollows.contains(from + ">" + to);
	}

	private List<JSONObject> followList(int userId, boolean fans) throws Exception {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject user : mUsers) {
			int id = user.getInt("id");
			if (fans ? follows(id, userId) : follows(userId, id)) {
				result.add(user);
			}
		}
		return result;
	}

	private int publicInfoCount(int owner) throws Exception {
		return publicInfos(owner).size();
	}

	private JSONObject gerenInfo(JSONObject req) throws Exception {
		int me = me(req, false);
		JSONObject other = user(req.getInt("other_user_id"));
		int otherId = other.getInt("id");
		JSONObject reply = activityPage(req, sortByTime(publicInfos(otherId), "info_time"), me);
		JSONObject profile = userJson(other, otherId == me);
		for (String key : new String[] { "name", "nickname", "image_url", "birthday", "gender" }) {
			reply.put(key, profile.get(key));
		}
		return reply.put("isspecial", follows(me, otherId) ? 1 : 0)
				.put("attention_num", followList(otherId, false).size()).put("fans_num", followList(otherId, true).size());
	}

	private JSONObject attention(JSONObject req) throws Exception {
		int me = me(req, true);
		int target = user(req.getInt("attention_id")).getInt("id");
		if (target == me) {
			throw new Refusal("不能关注自己");
		}
		if ("2".equals(req.optString("operation"))) {
			mFollows.add(me + ">" + target);
		} else {
			mFollows.remove(me + ">" + target);
		}
		return ok();
	}

	private static JSONObject userEntry(JSONObject user, String idKey) throws Exception {
		return new JSONObject().put(idKey, user.getInt("id")).put("name", user.getString("name"))
				.put("nickname", user.getString("nickname")).put("image_url", user.getString("image_url"));
	}

	private JSONObject friendsList(JSONObject req) throws Exception {
		me(req, true);
		List<JSONObject> users = followList(req.getInt("other_user_id"), "1".equals(req.optString("type")));
		Map<String, JSONArray> groups = new TreeMap<String, JSONArray>();
		for (JSONObject user : users) {
			char first = Character.toUpperCase(user.getString("name").charAt(0));
			String label = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
			if (!groups.containsKey(label)) {
				groups.put(label, new JSONArray());
			}
			groups.get(label).put(userEntry(user, "id"));
		}
		JSONObject list = new JSONObject();
		for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
			list.put(group.getKey(), group.getValue());
		}
		return ok().put("total", users.size()).put("page", 1).put("page_total", 1).put("return_list", list);
	}

	private JSONObject friendsInfo(JSONObject req) throws Exception {
		int me = me(req, true);
		List<JSONObject> infos = new ArrayList<JSONObject>();
		for (JSONObject info : publicInfos(-1)) {
			if (follows(me, info.getInt("owner_user_id"))) {
				infos.add(info);
			}
		}
		return activityPage(req, sortByTime(infos, "1".equals(req.optString("type")) ? "update_time" : "info_time"), me);
	}

	private JSONObject numMsg(JSONObject req) throws Exception {
		me(req, true);
		JSONObject other = user(req.getInt("other_user_id"));
		int id = other.getInt("id");
		return ok().put("nickname", other.getString("nickname")).put("attention_num", followList(id, false).size())
				.put("fans_num", followList(id, true).size()).put("info_num", publicInfoCount(id));
	}

	private JSONObject searchUsers(JSONObject req) throws Exception {
		int me = me(req, true);
		String key = req.optString("keyname").toLowerCase();
		JSONArray list = new JSONArray();
		for (JSONObject user : mUsers) {
			if (user.getInt("id") != me && !key.isEmpty() && (user.getString("name").toLowerCase().contains(key)
					|| user.getString("nickname").toLowerCase().contains(key))) {
				list.put(userEntry(user, "id").put("isspecial", follows(me, user.getInt("id")) ? 1 : 0));
			}
		}
		return ok().put("return_list", list);
	}

	private JSONObject recommendUsers(JSONObject req) throws Exception {
		// this call carries no token: the user it recommends to is the one it names
		int me = req.optInt("user_id", 0);
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject user : mUsers) {
			if (user.getInt("id") != me && !follows(me, user.getInt("id"))) {
				users.add(user);
			}
		}
		int[] page = page(req, users.size());
		JSONArray list = new JSONArray();
		for (int i = page[1]; i < page[2]; i++) {
			list.put(userEntry(users.get(i), "user_id"));
		}
		return ok().put("page", page[0]).put("user_list", list).put("page_total", page[3])
				.put("user_total", users.size());
	}

	// ---------------------------------------------------------------- reminders

	private JSONObject findInfo(String infoId) throws Exception {
		for (JSONObject info : mInfos) {
			if (info.getString("info_id").equals(infoId)) {
				return info;
			}
		}
		return null;
	}

	private JSONObject findRemind(int userId, String infoId) throws Exception {
		for (JSONObject remind : mReminds) {
			if (remind.getInt("user_id") == userId && remind.getString("info_id").equals(infoId)) {
				return remind;
			}
		}
		return null;
	}

	private static final String[] INFO_KEYS = { "info_title", "info_description", "info_time", "calendar",
			"info_address", "first_tpye", "public", "info_image_url", "info_littleimage_url", "info_voice_url",
			"info_source_url", "html5_url", "owner_user_ip", "owner_user_jw", "owner_user_area", "second_type",
			"info_repeat" };

	private JSONObject syncUp(JSONObject req) throws Exception {
		int me = me(req, true);
		JSONArray uploaded = req.getJSONArray("remind_list");
		JSONArray reply = new JSONArray();
		for (int i = 0; i < uploaded.length(); i++) {
			JSONObject item = uploaded.getJSONObject(i);
			JSONObject info = findInfo(item.optString("info_id"));
			if (info == null) {
				info = new JSONObject().put("info_id", String.valueOf(mNextId++)).put("owner_user_id", me);
				mInfos.add(info);
			}
			if (info.getInt("owner_user_id") == me) {
				for (String key : INFO_KEYS) {
					info.put(key, item.opt(key));
				}
				info.put("info_image_url", storeImage(item.optString("info_image_url")));
				info.put("deleted", item.optInt("info_status") == 1).put("update_time", now());
			}
			JSONObject remind = subscribe(me, info, item.optString("relative_time"), item.optString("remind_time"));
			remind.put("deleted", "n".equals(item.optString("flag")) || info.optBoolean("deleted"));
			reply.put(new JSONObject().put("id", item.getInt("id")).put("info_id", info.getString("info_id"))
					.put("remind_id", remind.getString("remind_id")));
		}
		return ok().put("return_list", reply);
	}

	private JSONObject subscribe(int me, JSONObject info, String relativeTime, String remindTime) throws Exception {
		JSONObject remind = findRemind(me, info.getString("info_id"));
		if (remind == null) {
			remind = new JSONObject().put("remind_id", String.valueOf(mNextId++)).put("user_id", me)
					.put("info_id", info.getString("info_id"));
			mReminds.add(remind);
		}
		return remind.put("relative_time", relativeTime).put("remind_time", remindTime).put("deleted", false)
				.put("update_time", now());
	}

	private JSONObject syncDown(JSONObject req) throws Exception {
		int me = me(req, true);
		String since = req.optString("update_time");
		JSONArray list = new JSONArray();
		for (JSONObject remind : mReminds) {
			JSONObject info = findInfo(remind.getString("info_id"));
			if (remind.getInt("user_id") != me || (remind.getString("update_time").compareTo(since) < 0
					&& info.getString("update_time").compareTo(since) < 0)) {
				continue;
			}
			JSONObject item = reminderJson(info, me).put("user_id", me).put("remind_id", remind.getString("remind_id"))
					.put("relative_time", remind.optInt("relative_time"));
			if (remind.getBoolean("deleted") || info.optBoolean("deleted")) {
				item.put("flag", "n");
			}
			list.put(item);
		}
		return ok().put("update_time", now()).put("return_list", list);
	}

	private JSONObject insertRemind(JSONObject req) throws Exception {
		int me = me(req, true);
		JSONObject info = findInfo(req.getString("info_id"));
		if (info == null || info.optBoolean("deleted")) {
			throw new Refusal("该活动已不存在");
		}
		JSONObject remind = subscribe(me, info, req.optString("relative_time"), req.optString("remind_time"));
		return ok().put("id", req.optInt("id", -1)).put("remind_id", remind.getString("remind_id"));
	}

	// ---------------------------------------------------------------- content

	private List<JSONObject> publicInfos(int owner) throws Exception {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject info : mInfos) {
			if (info.optInt("public") == 0 && !info.optBoolean("deleted")
					&& (owner < 0 || info.getInt("owner_user_id") == owner)) {
				result.add(info);
			}
		}
		return result;
	}

	private List<JSONObject> byTopic(String key, String value) throws Exception {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject info : publicInfos(-1)) {
			if (value.equals(info.optString(key))) {
				result.add(info);
			}
		}
		return result;
	}

	private static List<JSONObject> sortByTime(List<JSONObject> infos, final String key) {
		Collections.sort(infos, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString(key).compareTo(a.optString(key));
			}
		});
		return infos;
	}

	private int addedCount(String infoId) throws Exception {
		int count = 0;
		for (JSONObject remind : mReminds) {
			if (remind.getString("info_id").equals(infoId) && !remind.getBoolean("deleted")) {
				count++;
			}
		}
		return count;
	}

	/** An activity as Reminder JSON, seen by the given user: "added" only when that user subscribed. */
	private JSONObject reminderJson(JSONObject info, int viewer) throws Exception {
		JSONObject json = new JSONObject().put("info_id", info.getString("info_id"));
		for (String key : INFO_KEYS) {
			if (info.has(key)) {
				json.put(key, info.get(key));
			}
		}
		JSONObject owner = findUser(info.getInt("owner_user_id"));
		json.put("owner_user_id", info.getInt("owner_user_id"))
				.put("owner_user_name", owner == null ? "" : owner.getString("nickname"))
				.put("image_url", owner == null ? "" : owner.getString("image_url"))
				.put("recommedcount", addedCount(info.getString("info_id")));
		for (String key : new String[] { "click_url", "rd_image_url", "info_image_wedith", "info_image_heith" }) {
			if (info.has(key)) {
				json.put(key, info.get(key));
			}
		}
		JSONObject remind = viewer > 0 ? findRemind(viewer, info.getString("info_id")) : null;
		if (remind != null && !remind.getBoolean("deleted")) {
			json.put("user_id", viewer).put("remind_id", remind.getString("remind_id")).put("isremind", 1)
					.put("relative_time", remind.optInt("relative_time"));
		} else {
			json.put("isremind", 0);
		}
		return json;
	}

	private JSONObject activityPage(JSONObject req, List<JSONObject> infos, int viewer) throws Exception {
		int[] page = page(req, infos.size());
		JSONArray list = new JSONArray();
		for (int i = page[1]; i < page[2]; i++) {
			list.put(reminderJson(infos.get(i), viewer));
		}
		return ok().put("total", infos.size()).put("page", page[0]).put("page_total", page[3]).put("return_list", list);
	}

	/** The page that a request asks for out of size items: {page, first index, end index, page count}. */
	private static int[] page(JSONObject req, int size) {
		int page = Math.max(1, req.optInt("page", 1));
		int limit = Math.max(1, req.optInt("page_limit", 20));
		return new int[] { page, Math.min(size, (page - 1) * limit), Math.min(size, page * limit), (size + limit - 1) / limit };
	}

	private JSONObject topicList(JSONObject req) throws Exception {
		JSONArray topics = mData.getJSONArray("topics");
		JSONArray list = new JSONArray();
		for (int i = 0; i < topics.length(); i++) {
			if (topics.getJSONObject(i).getString("topic_id").equals(req.optString("topic_id"))) {
				list.put(topics.getJSONObject(i));
			}
		}
		return ok().put("return_list", list);
	}

	private JSONObject selectedInfo(JSONObject req) throws Exception {
		int me = me(req, false);
		JSONArray sections = mData.getJSONArray("home_sections");
		JSONArray list = new JSONArray();
		for (int i = 0; i < sections.length(); i++) {
			JSONObject section = sections.getJSONObject(i);
			JSONArray infos = new JSONArray();
			for (JSONObject info : byTopic("topic_id", section.getString("topic_id"))) {
				infos.put(reminderJson(info, me));
			}
			list.put(new JSONObject().put("topic_id", section.getInt("topic_id"))
					.put("topic_name", section.getString("topic_name")).put("info_list", infos));
		}
		return ok().put("return_list", list);
	}

	private JSONObject recommendInfo(JSONObject req) throws Exception {
		int me = me(req, false);
		JSONArray list = new JSONArray();
		for (JSONObject info : publicInfos(-1)) {
			if (info.has("rd_image_url")) {
				list.put(reminderJson(info, me));
			}
		}
		return ok().put("return_list", list);
	}

	private JSONObject search(JSONObject req) throws Exception {
		String keyword = req.optString("keyword");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject info : publicInfos(-1)) {
			if (!keyword.isEmpty() && (info.optString("info_title").contains(keyword)
					|| info.optString("info_description").contains(keyword))) {
				found.add(info);
			}
		}
		return activityPage(req, found, me(req, false));
	}

	// ---------------------------------------------------------------- the rest

	private JSONObject feedback(JSONObject req) throws Exception {
		if (req.optString("askcontent").trim().isEmpty()) {
			throw new Refusal("反馈内容不能为空");
		}
		mFeedback.add(new JSONObject().put("client_id", req.optString("client_id"))
				.put("askcontent", req.getString("askcontent")).put("asktime", now()).put("answer", "")
				.put("answertime", "").put("isanswer", 0).put("isread", 0));
		return ok();
	}

	private List<JSONObject> questions(String clientId) throws Exception {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject question : mFeedback) {
			if (question.getString("client_id").equals(clientId)) {
				result.add(question);
			}
		}
		return result;
	}

	private List<JSONObject> unreadReplies(String clientId) throws Exception {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject question : questions(clientId)) {
			if (question.getInt("isanswer") == 1 && question.getInt("isread") == 0) {
				result.add(question);
			}
		}
		return result;
	}

	private JSONObject askReply(JSONObject req) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject question : questions(req.optString("client_id"))) {
			list.put(new JSONObject(question.toString()));
			question.put("isread", question.getInt("isanswer"));
		}
		JSONObject support = mData.getJSONObject("support");
		return ok().put("name", support.getString("name")).put("img", support.getString("img")).put("list", list);
	}

	private JSONObject anecdotes(JSONObject req) throws Exception {
		JSONArray all = mData.getJSONArray("anecdotes");
		int[] page = page(req, all.length());
		JSONArray list = new JSONArray();
		for (int i = page[1]; i < page[2]; i++) {
			list.put(all.getJSONObject(i));
		}
		return ok().put("total", all.length()).put("page", page[0]).put("page_total", page[3])
				.put("lists", list);
	}

	private JSONObject shareAnecdote(JSONObject req) throws Exception {
		JSONArray all = mData.getJSONArray("anecdotes");
		for (int i = 0; i < all.length(); i++) {
			JSONObject anecdote = all.getJSONObject(i);
			if (String.valueOf(anecdote.getInt("id")).equals(req.optString("id"))) {
				anecdote.put("zfnum", anecdote.getInt("zfnum") + 1);
				return ok().put("zfnum", anecdote.getInt("zfnum"));
			}
		}
		throw new Refusal("趣闻不存在");
	}

	private JSONObject message(JSONObject req) throws Exception {
		mMessages.add(new JSONObject().put("message_id", req.optString("message_id"))
				.put("user_id", req.optInt("user_id")).put("receiver", req.opt("receiver"))
				.put("reminder_time", req.optString("reminder_time")).put("bless_type", req.optString("bless_type")));
		return ok();
	}

	private JSONObject popularity(JSONObject req) throws Exception {
		JSONArray ids = req.getJSONArray("message_id");
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			int count = 0;
			for (JSONObject message : mMessages) {
				if (message.getString("message_id").equals(ids.getString(i))) {
					count++;
				}
			}
			list.put(new JSONObject().put("message_id", ids.getString(i)).put("popularity", count));
		}
		return ok().put("list", list);
	}

	private JSONObject deviceInfo(JSONObject req) throws Exception {
		mDevices.put(req.optString("sj_token"), req);
		return ok();
	}

	private String storeImage(String value) {
		if (value == null || value.isEmpty() || value.startsWith("http")) {
			return value;
		}
		String name = "upload" + (mNextId++) + ".jpg";
		mUploads.put(name, Base64.getMimeDecoder().decode(value));
		return mBaseUrl + "/images/" + name;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("success", 1);
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return format.format(new Date());
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
