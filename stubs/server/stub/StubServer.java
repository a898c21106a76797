// Stand-in for the product's server, used by tests and the start command: a small HTTP/JSON server on
// 127.0.0.1 that keeps its state in memory, seeded from data.txt beside this file.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every request of the app (paths relative to Static.BASE_URL): the JSON api under "api/", HTML
 * pages under "api/page/", images under "img/" (files in img/) and "upload/" (avatars sent to it), and
 * update files under "download/". SMS codes are printed to stdout and kept for {@link #lastCode}.
 */
public final class StubServer {
	private static final int PAGE_SIZE = 10;
	private static final String NEVER_SIGNED = "00000000000000";

	private final HttpServer http;
	/** Section of data.txt -> rows; the rows are the live state. */
	private final Map<String, List<Map<String, String>>> db;
	private final Map<String, List<Map<String, String>>> forms = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	/** Ids of deleted articles are not given again (messages still name them). */
	private int lastArticleId;

	/** Starts a server on 127.0.0.1 at port (0 = a free port). */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private StubServer(int port) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("data.txt")) {
			db = Data.read(in);
		}
		for (Map<String, String> detail : db.get("houseDetail")) {
			find("house", "id", detail.get("id")).putAll(detail);
		}
		lastArticleId = nextId("article") - 1;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The SMS code last made for phone (registration or password reset), or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The forms stored so far under kind: seeHouse, groupBuy, rights, recommend, exchange, withdraw, feedback. */
	public synchronized List<Map<String, String>> forms(String kind) {
		return new ArrayList<>(forms.getOrDefault(kind, Collections.<Map<String, String>>emptyList()));
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
		System.out.println("stub server at http://127.0.0.1:" + server.port() + "/");
	}

	// ------------------------------------------------------------------ HTTP

	/** One request: path without the leading "/", query and form fields, the "imageFile" upload. */
	private static final class Request {
		String path;
		String host;
		final Map<String, String> params = new HashMap<>();
		Multipart.Part file;

		String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}
	}

	/** A JSON reply. */
	private static final class Reply {
		final String code;
		final String msg;
		final int count;
		final List<Map<String, String>> items;

		Reply(String code, String msg, int count, List<Map<String, String>> items) {
			this.code = code;
			this.msg = msg;
			this.count = count;
			this.items = items;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Request rq = read(ex);
			if (rq.path.startsWith("img/")) {
				String name = rq.path.substring(4);
				byte[] png = name.matches("[A-Za-z0-9_-]+\\.png") ? resource("img/" + name) : null;
				send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
			} else if (rq.path.startsWith("upload/")) {
				byte[] data = upload(rq.path.substring(7));
				send(ex, data == null ? 404 : 200, imageType(rq.path), data == null ? new byte[0] : data);
			} else if (rq.path.startsWith("download/")) {
				byte[] data = download(rq.path.substring(9));
				send(ex, data == null ? 404 : 200, "application/vnd.android.package-archive",
						data == null ? new byte[0] : data);
			} else if (rq.path.startsWith("api/page/")) {
				String html = page(rq);
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null
						? html("页面不存在", null, "没有找到这个页面。") : html).getBytes(StandardCharsets.UTF_8));
			} else {
				Reply reply = api(rq);
				send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", json(reply == null
						? error("接口不存在: " + rq.path) : reply));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", json(error("服务器错误: " + e)));
		} finally {
			ex.close();
		}
	}

	/** Query fields (URL-encoded UTF-8, joined by "&") plus, for a POST, the form fields of the body. */
	private static Request read(HttpExchange ex) throws IOException {
		Request rq = new Request();
		rq.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		rq.host = ex.getRequestHeaders().getFirst("Host");
		decodeInto(rq.params, ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (boundary.find()) {
				Multipart form = Multipart.parse(body, boundary.group(1));
				rq.params.putAll(form.fields);
				rq.file = form.files.get("imageFile");
			}
		} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			decodeInto(rq.params, new String(body, StandardCharsets.ISO_8859_1));
		}
		return rq;
	}

	private static void decodeInto(Map<String, String> params, String query) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] json(Reply reply) {
		return Json.reply(reply.code, reply.msg, reply.count, now(), reply.items).getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream(name)) {
			return in == null ? null : readAll(in);
		}
	}

	private synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	private static String imageType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".png")) {
			return "image/png";
		} else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (lower.endsWith(".gif")) {
			return "image/gif";
		}
		return "application/octet-stream";
	}

	/** The update file of a version: "size" bytes of text naming it. */
	private synchronized byte[] download(String file) {
		Map<String, String> version = find("version", "file", file);
		if (version == null) {
			return null;
		}
		byte[] line = ("ZeLin update " + version.get("release_num") + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] data = new byte[num(version.get("size"))];
		for (int i = 0; i < data.length; i++) {
			data[i] = line[i % line.length];
		}
		return data;
	}

	// ------------------------------------------------------------------ JSON api

	private synchronized Reply api(Request rq) {
		switch (rq.path) {
		case "api/advertisement/first":
			return list(pick(db.get("advertisement"), "id", "title", "imageUrl"));
		case "api/city/list":
			return list(pick(db.get("city"), "id", "name"));
		case "api/city/areas":
			return list(pick(rows("area", "cityId", rq.get("pid")), "id", "name"));
		case "api/user/login":
			return login(rq);
		case "api/user/code":
			return registerCode(rq);
		case "api/user/register":
			return register(rq);
		case "api/user/forgetCode":
			return forgetCode(rq);
		case "api/user/resetPassword":
			return resetPassword(rq);
		case "api/user/alterPassword":
			return alterPassword(rq);
		case "api/user/updateInfo":
		case "api/user/updateInfoNo":
			return updateInfo(rq);
		case "api/user/center":
			return center(rq);
		case "api/version/latest":
			return versions(rq);
		case "api/sign/info":
			return signInfo(rq);
		case "api/sign/sign":
			return sign(rq);
		case "api/banner/list":
			return list(pick(db.get("banner"), "id", "title", "imageUrl"));
		case "api/house/hot":
			return hotHouses(rq);
		case "api/house/mall":
		case "api/house/list":
			return houses(rq);
		case "api/house/detail":
			return houseDetail(rq);
		case "api/building/list":
			return buildings(rq);
		case "api/form/seeHouse":
			return form("seeHouse", rq, "name", "telephone");
		case "api/form/groupBuy":
			return form("groupBuy", rq, "houseName", "houseArea", "housePrice", "telephone");
		case "api/form/rights":
			return form("rights", rq, "text");
		case "api/form/recommend":
			return recommend(rq);
		case "api/form/feedback":
			return form("feedback", rq, "content");
		case "api/article/list":
			return articles(rq);
		case "api/article/comments":
			return comments(rq);
		case "api/article/delete":
			return deleteArticle(rq);
		case "api/article/praise":
			return praise(rq);
		case "api/article/comment":
			return comment(rq);
		case "api/article/publish":
			return publish(rq);
		case "api/message/list":
			return messages(rq);
		case "api/customer/list":
			return customers(rq);
		case "api/goods/list":
			return page(pick(db.get("goods"), "id", "name", "imgUrl", "wantPoints", "stockNum"), rq);
		case "api/goods/detail":
			return goodsDetail(rq);
		case "api/goods/exchange":
			return exchange(rq);
		case "api/integral/info":
			return integralInfo(rq);
		case "api/integral/ranking":
			return ranking();
		case "api/commission/withdraw":
			return withdraw(rq);
		default:
			return null;
		}
	}

	// --- users

	private static final String[] LOGIN_KEYS = { "id", "loginId", "username", "imgUrl", "updateDate" };

	private Reply login(Request rq) {
		Map<String, String> user = find("user", "loginId", rq.get("loginId"));
		if (user == null) {
			return error("该手机号尚未注册");
		}
		if (!user.get("password").equalsIgnoreCase(rq.get("password"))) {
			return error("密码错误");
		}
		return ok("登录成功", pick(user, LOGIN_KEYS));
	}

	/** UserYanZM: a code for registering a phone that has no account yet. */
	private Reply registerCode(Request rq) {
		String phone = rq.get("loginId");
		if (!phone.matches("1\\d{10}")) {
			return error("请输入正确的手机号");
		}
		if (find("user", "loginId", phone) != null) {
			return error("该手机号已注册");
		}
		sendCode(phone);
		return ok("验证码已发送");
	}

	private Reply register(Request rq) {
		String phone = rq.get("loginId");
		if (!phone.matches("1\\d{10}")) {
			return error("请输入正确的手机号");
		}
		if (rq.get("password").isEmpty()) {
			return error("密码不能为空");
		}
		if (find("user", "loginId", phone) != null) {
			return error("该手机号已注册");
		}
		if (!rq.get("code").equals(codes.get(phone))) {
			return error("验证码错误");
		}
		Map<String, String> inviter = null;
		String inviteCode = rq.get("inviteCode");
		if (!inviteCode.isEmpty()) {
			inviter = find("user", "id", inviteCode);
			if (inviter == null) {
				inviter = find("user", "loginId", inviteCode);
			}
			if (inviter == null) {
				return error("邀请码不存在");
			}
		}
		Map<String, String> user = new LinkedHashMap<>();
		user.put("id", String.valueOf(nextId("user")));
		user.put("loginId", phone);
		user.put("password", rq.get("password").toLowerCase());
		user.put("username", phone);
		user.put("imgUrl", "img/avatar.png");
		user.put("points", "0");
		user.put("commission", "0");
		user.put("laudNum", "0");
		user.put("signDays", "0");
		user.put("lastSign", "");
		user.put("recomNum", "0");
		user.put("inviteStatus", "0");
		user.put("updateDate", now());
		db.get("user").add(user);
		if (inviter != null) {
			add(inviter, "points", 2);
			add(inviter, "inviteStatus", 1);
		}
		return ok("注册成功", pick(user, LOGIN_KEYS));
	}

	/** WJMM: a code for resetting the password of an existing account; the reply carries its id. */
	private Reply forgetCode(Request rq) {
		Map<String, String> user = find("user", "loginId", rq.get("loginId"));
		if (user == null) {
			return error("该手机号尚未注册");
		}
		sendCode(user.get("loginId"));
		return ok("验证码已发送", pick(user, LOGIN_KEYS));
	}

	private void sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[sms] " + phone + " code " + code);
	}

	private Reply resetPassword(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("id"));
		if (user == null || !user.get("loginId").equals(rq.get("loginId"))) {
			return error("用户不存在");
		}
		if (!rq.get("code").equals(codes.get(user.get("loginId")))) {
			return error("验证码错误");
		}
		if (rq.get("password").isEmpty()) {
			return error("密码不能为空");
		}
		user.put("password", rq.get("password").toLowerCase());
		return ok("密码重置成功，请重新登录");
	}

	private Reply alterPassword(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("id"));
		if (user == null) {
			return error("用户不存在");
		}
		if (!user.get("password").equalsIgnoreCase(rq.get("oldpassword"))) {
			return error("原密码错误");
		}
		if (rq.get("password").isEmpty()) {
			return error("新密码不能为空");
		}
		user.put("password", rq.get("password").toLowerCase());
		return ok("密码修改成功");
	}

	/** UPDATEINFO: a new user name ("userName") and/or avatar (multipart part "imageFile"). */
	private Reply updateInfo(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("id"));
		if (user == null) {
			return error("用户不存在");
		}
		if (!rq.get("userName").isEmpty()) {
			user.put("username", rq.get("userName"));
		}
		if (rq.file != null && rq.file.data.length > 0) {
			String name = rq.file.fileName;
			String ext = name.lastIndexOf('.') < 0 ? ".png" : name.substring(name.lastIndexOf('.')).toLowerCase();
			String upload = "u" + user.get("id") + "-" + (uploads.size() + 1) + ext;
			uploads.put(upload, rq.file.data);
			user.put("imgUrl", "upload/" + upload);
		}
		user.put("updateDate", now());
		return ok("修改成功", pick(user, LOGIN_KEYS));
	}

	/** The "me" page; count is "1" when the user has unread messages (HomeActivity notifies on 1), else "0". */
	private Reply center(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("id"));
		if (user == null) {
			return error("用户不存在");
		}
		int unread = 0;
		for (Map<String, String> message : rows("message", "userId", user.get("id"))) {
			if ("0".equals(message.get("read"))) {
				unread++;
			}
		}
		Map<String, String> item = pick(user, "username", "imgUrl", "commission");
		item.put("message", String.valueOf(unread));
		item.putAll(pick(user, "points", "laudNum", "recomNum", "inviteStatus"));
		return new Reply("ok", "查询成功", unread > 0 ? 1 : 0, Collections.singletonList(item));
	}

	/** Newest first; release_url is absolute, built from the Host the request came to. */
	private Reply versions(Request rq) {
		List<Map<String, String>> items = new ArrayList<>();
		for (Map<String, String> version : db.get("version")) {
			Map<String, String> item = pick(version, "release_num");
			item.put("release_url", "http://" + (rq.host == null ? "127.0.0.1:" + port() : rq.host) + "/download/"
					+ version.get("file"));
			item.putAll(pick(version, "release_date", "release_count"));
			items.add(item);
		}
		return list(items);
	}

	// --- sign-in and points

	private Reply signInfo(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("userId"));
		if (user == null) {
			return error("用户不存在");
		}
		String last = user.get("lastSign");
		boolean running = !last.isEmpty() && (last.startsWith(day(0)) || last.startsWith(day(-1)));
		return ok("查询成功", item("SignInDay", running ? user.get("signDays") : "0",
				"lastSignInTime", last.isEmpty() ? NEVER_SIGNED : last));
	}

	/** Once a day: +1 point; the run of consecutive days goes on from yesterday or starts again at 1. */
	private Reply sign(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("userId"));
		if (user == null) {
			return error("用户不存在");
		}
		String last = user.get("lastSign");
		if (last.startsWith(day(0))) {
			return error("今天已经签到过了");
		}
		user.put("signDays", last.startsWith(day(-1)) ? String.valueOf(num(user.get("signDays")) + 1) : "1");
		user.put("lastSign", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		add(user, "laudNum", 1);
		add(user, "points", 1);
		return ok("签到成功，积分+1");
	}

	private Reply integralInfo(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("id").isEmpty() ? rq.get("userId") : rq.get("id"));
		if (user == null) {
			return error("用户不存在");
		}
		return ok("查询成功", pick(user, "laudNum", "recomNum"));
	}

	/** Users by commission, highest first. */
	private Reply ranking() {
		List<Map<String, String>> users = new ArrayList<>(db.get("user"));
		users.sort((a, b) -> num(b.get("commission")) - num(a.get("commission")));
		return list(pick(users, "loginId", "commission"));
	}

	private Reply withdraw(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("userId"));
		if (user == null) {
			return error("用户不存在");
		}
		if (rq.get("cardNum").isEmpty() || rq.get("openName").isEmpty()) {
			return error("请填写银行卡号和户名");
		}
		int money = rq.get("money").matches("\\d{1,9}") ? num(rq.get("money")) : 0;
		if (money <= 0) {
			return error("提现金额不正确");
		}
		if (money > num(user.get("commission"))) {
			return error("佣金余额不足");
		}
		add(user, "commission", -money);
		store("withdraw", rq);
		return ok("提现申请已提交");
	}

	// --- goods

	private Reply goodsDetail(Request rq) {
		Map<String, String> goods = find("goods", "id", rq.get("id"));
		if (goods == null) {
			return error("商品不存在");
		}
		return ok("查询成功", pick(goods, "id", "name", "imgUrl", "wantPoints", "stockNum", "note", "param", "info"));
	}

	/** Takes wantPoints x exchangeCount points and exchangeCount from the stock; refuses when either is short. */
	private Reply exchange(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("userId"));
		if (user == null) {
			return error("用户不存在");
		}
		Map<String, String> goods = find("goods", "id", rq.get("pmallId"));
		if (goods == null) {
			return error("商品不存在");
		}
		int count = rq.get("exchangeCount").matches("\\d{1,6}") ? num(rq.get("exchangeCount")) : 0;
		if (count <= 0) {
			return error("兑换数量不正确");
		}
		if (rq.get("threeInfo").replace(",", "").isEmpty()) {
			return error("请填写收货人信息");
		}
		if (num(goods.get("stockNum")) < count) {
			return error("库存不足");
		}
		int cost = num(goods.get("wantPoints")) * count;
		if (num(user.get("points")) < cost) {
			return error("积分不足");
		}
		add(user, "points", -cost);
		add(goods, "stockNum", -count);
		store("exchange", rq);
		return ok("兑换成功");
	}

	// --- houses

	private static final String[] LIST_KEYS = { "id", "name", "imageUrl", "introPrice", "address", "coversArea",
			"hotHouse", "recommend", "onlyone" };

	/** Hot houses of a city or area. */
	private Reply hotHouses(Request rq) {
		Set<String> areas = areasOf(rq.get("chinaId"));
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> house : db.get("house")) {
			if ("1".equals(house.get("hotHouse")) && (areas == null || areas.contains(house.get("chinaId")))) {
				found.add(house);
			}
		}
		return list(pick(found, "id", "name", "imageUrl", "introPrice", "address", "coversArea", "closePrice",
				"togetherPerson", "thinkCustom", "hotHouse", "recommend", "onlyone"));
	}

	/**
	 * The mall and the house list: chinaId (a city: all its areas; an area; empty: everywhere),
	 * propertyType ("1".."6", empty: all), housePrice (a price band), name (part of the name), pageNum.
	 */
	private Reply houses(Request rq) {
		Set<String> areas = areasOf(rq.get("chinaId"));
		String type = rq.get("propertyType");
		String band = rq.get("housePrice");
		String name = rq.get("name");
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> house : db.get("house")) {
			if ((areas == null || areas.contains(house.get("chinaId")))
					&& (type.isEmpty() || type.equals(house.get("propertyType")))
					&& inBand(num(house.get("housePrice")), band)
					&& house.get("name").contains(name)) {
				found.add(house);
			}
		}
		return page(pick(found, LIST_KEYS), rq);
	}

	/** All area ids of a city id, the id itself for an area id, null (= everywhere) for "". */
	private Set<String> areasOf(String chinaId) {
		if (chinaId.isEmpty()) {
			return null;
		}
		Set<String> areas = new HashSet<>();
		areas.add(chinaId);
		for (Map<String, String> area : rows("area", "cityId", chinaId)) {
			areas.add(area.get("id"));
		}
		return areas;
	}

	/**
	 * A price band as the app sends it: "0-5000", "12000-null", or a middle band's label text such as
	 * "5000-6000" (any text around the numbers is ignored; "以下"/"以上" with one number mean up to/from
	 * it). The lower bound is included, the upper one not. An empty band or one without numbers matches all.
	 */
	static boolean inBand(int price, String band) {
		List<Integer> bounds = new ArrayList<>();
		Matcher digits = Pattern.compile("\\d+").matcher(band);
		while (digits.find()) {
			bounds.add(Integer.parseInt(digits.group()));
		}
		if (bounds.isEmpty()) {
			return true;
		}
		if (bounds.size() == 1) {
			return band.contains("以下") ? price < bounds.get(0) : price >= bounds.get(0);
		}
		return price >= bounds.get(0) && price < bounds.get(1);
	}

	private Reply houseDetail(Request rq) {
		Map<String, String> house = find("house", "id", rq.get("id"));
		if (house == null) {
			return error("房源不存在");
		}
		return ok("查询成功", pick(house, "id", "name", "imageUrl", "saleHouse", "introPrice", "address",
				"propertyType", "developersName", "coversArea", "allHome", "launchTime", "parkingInfo", "trafficInfo",
				"propertyCom", "propertyPrice", "sellPoint", "layoutImgOne", "layoutImgTwo", "layoutImgThr",
				"layoutImgFor", "layoutImgFiv", "updateTime", "chinaId", "hotHouse", "closePrice", "togetherPerson",
				"thinkCustom", "telephone"));
	}

	/** The houses of a building category (type 1, 2 or 3; empty: all). */
	private Reply buildings(Request rq) {
		List<Map<String, String>> items = new ArrayList<>();
		for (Map<String, String> building : db.get("building")) {
			if (rq.get("type").isEmpty() || rq.get("type").equals(building.get("type"))) {
				items.add(pick(find("house", "id", building.get("houseId")), "id", "name", "imageUrl"));
			}
		}
		return list(items);
	}

	// --- forms and customers

	private static final Map<String, String> LABELS = new HashMap<>();
	static {
		LABELS.put("id", "用户");
		LABELS.put("name", "姓名");
		LABELS.put("telephone", "电话");
		LABELS.put("houseName", "意向楼盘");
		LABELS.put("houseArea", "意向面积");
		LABELS.put("housePrice", "意向价格");
		LABELS.put("text", "内容");
		LABELS.put("content", "反馈内容");
	}

	/** Stores a form when all required fields are there. */
	private Reply form(String kind, Request rq, String... required) {
		for (String field : required) {
			if (rq.get(field).isEmpty()) {
				return error("请填写" + LABELS.get(field));
			}
		}
		store(kind, rq);
		return ok("提交成功");
	}

	/** A referral: a new customer (status "0") on the user's list, +1 point and +1 recomNum. */
	private Reply recommend(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("id"));
		if (user == null) {
			return error("请先登录");
		}
		Reply stored = form("recommend", rq, "name", "telephone", "houseName");
		if (!"ok".equals(stored.code)) {
			return stored;
		}
		db.get("customer").add(item("userId", user.get("id"), "name", rq.get("name"), "telephone", rq.get("telephone"),
				"houseName", rq.get("houseName"), "area", rq.get("area"), "other", rq.get("other"), "status", "0",
				"updateTime", now()));
		add(user, "recomNum", 1);
		add(user, "points", 1);
		return ok("推荐成功");
	}

	private Reply customers(Request rq) {
		if (find("user", "id", rq.get("id")) == null) {
			return error("用户不存在");
		}
		List<Map<String, String>> mine = rows("customer", "userId", rq.get("id"));
		Collections.reverse(mine);
		return list(pick(mine, "name", "status", "telephone", "area", "houseName", "other", "updateTime"));
	}

	/** Newest first, a page at a time; the messages sent are marked read. */
	private Reply messages(Request rq) {
		if (find("user", "id", rq.get("id")) == null) {
			return error("用户不存在");
		}
		List<Map<String, String>> mine = rows("message", "userId", rq.get("id"));
		Collections.reverse(mine);
		List<Map<String, String>> page = slice(mine, rq);
		for (Map<String, String> message : page) {
			message.put("read", "1");
		}
		return new Reply("ok", "查询成功", mine.size(),
				pick(page, "articleId", "disName", "updateTime", "title", "disText", "type"));
	}

	// --- the circle

	/** Newest first, a page at a time; each carries its likers' names and its comments (comma lists). */
	private Reply articles(Request rq) {
		List<Map<String, String>> all = new ArrayList<>(db.get("article"));
		Collections.reverse(all);
		List<Map<String, String>> items = new ArrayList<>();
		for (Map<String, String> article : slice(all, rq)) {
			Map<String, String> author = find("user", "id", article.get("userId"));
			List<String> likers = new ArrayList<>();
			for (Map<String, String> like : rows("praise", "articleId", article.get("id"))) {
				likers.add(listText(userName(like.get("userId"))));
			}
			List<String> names = new ArrayList<>();
			List<String> texts = new ArrayList<>();
			List<String> byNames = new ArrayList<>();
			for (Map<String, String> comment : rows("comment", "articleId", article.get("id"))) {
				names.add(listText(userName(comment.get("userId"))));
				texts.add(listText(comment.get("disText")));
				byNames.add(listText(userName(comment.get("byUserId"))));
			}
			Map<String, String> item = pick(article, "id", "userId", "text", "updateTime");
			item.put("laudcount", String.valueOf(likers.size()));
			item.put("laudNames", String.join(",", likers));
			item.put("userName", author == null ? "" : author.get("username"));
			item.put("imgUrl", author == null ? "" : author.get("imgUrl"));
			item.put("disName", String.join(",", names));
			item.put("disText", String.join(",", texts));
			item.put("byName", String.join(",", byNames));
			items.add(item);
		}
		return new Reply("ok", "查询成功", all.size(), items);
	}

	/** The comments of the articles in artIds (comma separated). */
	private Reply comments(Request rq) {
		List<Map<String, String>> items = new ArrayList<>();
		int id = 0;
		for (Map<String, String> comment : db.get("comment")) {
			id++;
			for (String artId : rq.get("artIds").split(",")) {
				if (artId.trim().equals(comment.get("articleId"))) {
					items.add(item("id", String.valueOf(id), "articleId", comment.get("articleId"),
							"disName", userName(comment.get("userId")), "byName", userName(comment.get("byUserId")),
							"disText", comment.get("disText"), "updateTime", comment.get("updateTime")));
				}
			}
		}
		return list(items);
	}

	/** Removes an article with its comments and likes; when a userId is sent it must be the author's. */
	private Reply deleteArticle(Request rq) {
		Map<String, String> article = find("article", "id", rq.get("artId"));
		if (article == null) {
			return error("文章不存在");
		}
		if (!rq.get("userId").isEmpty() && !rq.get("userId").equals(article.get("userId"))) {
			return error("只能删除自己发布的内容");
		}
		db.get("article").remove(article);
		db.get("comment").removeAll(rows("comment", "articleId", article.get("id")));
		db.get("praise").removeAll(rows("praise", "articleId", article.get("id")));
		return ok("删除成功");
	}

	/** One like per user and article; the author gets a message ("赞过"). */
	private Reply praise(Request rq) {
		Map<String, String> article = find("article", "id", rq.get("artIds"));
		if (article == null) {
			return error("文章不存在");
		}
		Map<String, String> user = find("user", "id", rq.get("userId"));
		if (user == null) {
			return error("请先登录");
		}
		for (Map<String, String> like : rows("praise", "articleId", article.get("id"))) {
			if (user.get("id").equals(like.get("userId"))) {
				return error("您已点赞");
			}
		}
		db.get("praise").add(item("articleId", article.get("id"), "userId", user.get("id")));
		notifyAuthor(article, user, "赞过");
		return ok("点赞成功");
	}

	/** A comment by userId on artId, answering byName (a user id); the author gets a message. */
	private Reply comment(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("userId"));
		if (user == null) {
			return error("请先登录");
		}
		Map<String, String> article = find("article", "id", rq.get("artId"));
		if (article == null) {
			return error("文章不存在");
		}
		if (rq.get("disText").isEmpty()) {
			return error("评论内容不能为空");
		}
		String byUserId = rq.get("byName").isEmpty() ? article.get("userId") : rq.get("byName");
		db.get("comment").add(item("articleId", article.get("id"), "userId", user.get("id"), "byUserId", byUserId,
				"disText", rq.get("disText"), "updateTime", now()));
		notifyAuthor(article, user, rq.get("disText"));
		return ok("评论成功");
	}

	private void notifyAuthor(Map<String, String> article, Map<String, String> from, String text) {
		String title = article.get("text");
		db.get("message").add(item("userId", article.get("userId"), "type", "2", "articleId", article.get("id"),
				"disName", from.get("username"), "title", title.length() > 12 ? title.substring(0, 12) : title,
				"disText", text, "updateTime", now(), "read", "0"));
	}

	/** A new article on top of the circle. */
	private Reply publish(Request rq) {
		Map<String, String> user = find("user", "id", rq.get("userId"));
		if (user == null) {
			return error("请先登录");
		}
		if (rq.get("text").isEmpty()) {
			return error("发布内容不能为空");
		}
		db.get("article").add(item("id", String.valueOf(++lastArticleId), "userId", user.get("id"),
				"text", rq.get("text"), "updateTime", now()));
		return ok("发布成功");
	}

	private String userName(String id) {
		Map<String, String> user = find("user", "id", id);
		return user == null ? "" : user.get("username");
	}

	/** Text inside a comma list: its own commas become full-width ones. */
	private static String listText(String text) {
		return text.replace(",", "，");
	}

	// ------------------------------------------------------------------ HTML pages

	private synchronized String page(Request rq) {
		switch (rq.path) {
		case "api/page/advertisement":
			return showcase(find("advertisement", "id", rq.get("id")));
		case "api/page/banner":
			return showcase(find("banner", "id", rq.get("id")));
		case "api/page/about":
			return textPage("about");
		case "api/page/integralRule":
			return textPage("integralRule");
		case "api/page/invite": {
			Map<String, String> user = find("user", "id", rq.get("id"));
			Map<String, String> invite = find("page", "key", "invite");
			if (user == null) {
				return null;
			}
			return html(invite.get("title"), null, user.get("username") + " 邀请您加入择邻", invite.get("content"),
					"邀请码：" + user.get("id"), "已邀请好友：" + user.get("inviteStatus") + " 人");
		}
		case "api/page/house": {
			Map<String, String> house = find("house", "id", rq.get("id"));
			if (house == null) {
				return null;
			}
			return html(house.get("name"), house.get("imageUrl"), house.get("address"),
					"均价：" + house.get("housePrice") + " 元/㎡", "在售户型：" + house.get("saleHouse"),
					"赚介费：" + house.get("introPrice") + " 元", house.get("sellPoint"),
					"咨询电话：" + house.get("telephone"));
		}
		default:
			return null;
		}
	}

	/** The page of a banner or of the advertisement: title, image, content. */
	private static String showcase(Map<String, String> row) {
		return row == null ? null : html(row.get("title"), row.get("imageUrl"), row.get("content"));
	}

	private String textPage(String key) {
		Map<String, String> page = find("page", "key", key);
		return html(page.get("title"), null, page.get("content"));
	}

	/** A small page: a heading, an optional image (a served path) and paragraphs ("\n" splits them). */
	private static String html(String title, String image, String... paragraphs) {
		StringBuilder out = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=device-width\"><title>").append(escape(title))
				.append("</title></head>\n<body style=\"font-family:sans-serif;margin:16px\">\n<h1>")
				.append(escape(title)).append("</h1>\n");
		if (image != null && !image.isEmpty()) {
			out.append("<img src=\"/").append(escape(image)).append("\" style=\"width:100%\" alt=\"\">\n");
		}
		for (String paragraph : paragraphs) {
			for (String line : paragraph.split("\n")) {
				out.append("<p>").append(escape(line)).append("</p>\n");
			}
		}
		return out.append("</body></html>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ------------------------------------------------------------------ helpers

	private static Reply ok(String msg, Map<String, String> item) {
		return new Reply("ok", msg, 1, Collections.singletonList(item));
	}

	private static Reply ok(String msg) {
		return new Reply("ok", msg, 0, new ArrayList<Map<String, String>>());
	}

	private static Reply error(String msg) {
		return new Reply("error", msg, 0, new ArrayList<Map<String, String>>());
	}

	private static Reply list(List<Map<String, String>> items) {
		return new Reply("ok", "查询成功", items.size(), items);
	}

	/** Page pageNum (from 1) of items, PAGE_SIZE a page; count = all items. */
	private static Reply page(List<Map<String, String>> items, Request rq) {
		return new Reply("ok", "查询成功", items.size(), slice(items, rq));
	}

	private static List<Map<String, String>> slice(List<Map<String, String>> items, Request rq) {
		int page = Math.max(1, num(rq.get("pageNum")));
		int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
		return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
	}

	/** The first row of a section whose column key holds value. */
	private Map<String, String> find(String section, String key, String value) {
		for (Map<String, String> row : db.get(section)) {
			if (row.get(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** All rows of a section whose column key holds value, in order. */
	private List<Map<String, String>> rows(String section, String key, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : db.get(section)) {
			if (row.get(key).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	private int nextId(String section) {
		int max = 0;
		for (Map<String, String> row : db.get(section)) {
			max = Math.max(max, num(row.get("id")));
		}
		return max + 1;
	}

	private void store(String kind, Request rq) {
		Map<String, String> form = new LinkedHashMap<>(rq.params);
		form.put("time", now());
		forms.computeIfAbsent(kind, k -> new ArrayList<>()).add(form);
	}

	/** Exactly these keys of row, in this order ("" for a missing one). */
	private static Map<String, String> pick(Map<String, String> row, String... keys) {
		Map<String, String> item = new LinkedHashMap<>();
		for (String key : keys) {
			String value = row.get(key);
			item.put(key, value == null ? "" : value);
		}
		return item;
	}

	private static List<Map<String, String>> pick(List<Map<String, String>> rows, String... keys) {
		List<Map<String, String>> items = new ArrayList<>();
		for (Map<String, String> row : rows) {
			items.add(pick(row, keys));
		}
		return items;
	}

	private static Map<String, String> item(String... keysAndValues) {
		Map<String, String> item = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			item.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return item;
	}

	private static void add(Map<String, String> row, String key, int amount) {
		row.put(key, String.valueOf(num(row.get(key)) + amount));
	}

	private static int num(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** "yyyyMMdd" of today plus offset days. */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}
}
