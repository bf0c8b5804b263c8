/*
 * Stands in for the app's backend with a JDK HttpServer whose book list, categories, rewards, ads
 * and pages come from the bundled data.json. Users, sessions, verification codes, uploads,
 * feedback and newly posted comments are kept only in this object's fields, so stop() or a restart
 * loses them. Book and ad changes made through addBook, removeBook or ads() also last only until
 * then. Tests drive the same state directly through the public methods: lastParams, userByDevice,
 * userByUid, smsCode, addBook, removeBook and ads.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 应用后端的替代服务器（the app's backend cannot be had; this small replacement stands in for it）。
 * JDK HttpServer，书籍和配置来自同目录的 data.json，用户状态按 Cookie(sid) 保存在内存中。
 * 接口都在 /api/ 下（地址见 Constant），另有 /page/*.html 网页、/h5adv 的 H5 条、/adv/report 广告上报、/cover/*.png 封面和 /upload/ 上传的文件。
 */
public class ReplacementServer {
    private static final long DAY = 24L * 3600 * 1000;
    private static final Gson GSON = new Gson();
    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("; filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Data data;
    private final Map<Long, Book> books = new LinkedHashMap<>();
    private final Map<Long, Chapter> chapters = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> last = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int commentSeq = 100;

    /** 一个用户的全部状态（测试可直接读取）；金额单位为分 */
    public static class User {
        public String uid, deviceSn, mobile = "", password = "", userName, faceImg = "", sex = "0", birthday = "",
                province = "", city = "", wxOpenid = "", lastSignDay = "", earnedDay = "";
        public long balance, earned, earnedToday;
        public int signDays;
        public boolean newUserRewarded;
        /** 已完成的任务、已领的启动日、已开的宝箱（当天的带日期前缀） */
        public final Set<String> done = new HashSet<>();
        /** 书架：书籍id -> 加入时间 */
        public final Map<Long, Long> shelf = new LinkedHashMap<>();
        /** 权限：书籍id -> {阅读到期, 下载到期} */
        public final Map<Long, long[]> permissions = new HashMap<>();
        /** 阅读进度：书籍id -> 最后点开的章节id */
        public final Map<Long, Long> progress = new HashMap<>();
        public final Set<String> likes = new HashSet<>();
        public final List<Map<String, Object>> signLog = new ArrayList<>(), rewardLog = new ArrayList<>(),
                permissionLog = new ArrayList<>(), withdrawLog = new ArrayList<>();
        public final List<String> statistics = new ArrayList<>();
    }

    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Replacement server on http://127.0.0.1:" + s.port() + "/");
    }

    private ReplacementServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(ReplacementServer.class.getResourceAsStream("/server/data.json"), UTF_8)) {
            data = GSON.fromJson(in, Data.class);
        }
        for (Book b : data.books) shelve(b);
        // Binds to the loopback address only, so only clients on the same machine can connect. A
        // port of 0 lets the system choose a free port, which port() then reports.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The threads are daemons, so a running server does not keep the JVM alive once main
        // returns and no other non-daemon thread remains.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    private void shelve(Book b) {
        books.put(b.id, b);
        for (int i = 0; i < b.chapters.size(); i++) {
            Chapter c = b.chapters.get(i);
            c.id = b.id * 1000 + i + 1;
            c.book_id = b.id;
            c.chapter_index = i;
            c.prev_id = i > 0 ? c.id - 1 : 0;
            c.next_id = i + 1 < b.chapters.size() ? c.id + 1 : 0;
            chapters.put(c.id, c);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** 某个路径（如 "api/send_comment" 或完整地址）最近一次收到的参数 */
    public synchronized Map<String, String> lastParams(String path) {
        int i = path.indexOf("://");
        if (i >= 0) path = path.substring(path.indexOf('/', i + 3) + 1);
        return last.get(path.startsWith("/") ? path.substring(1) : path);
    }

    public synchronized User userByDevice(String deviceSn) {
        for (User u : users) if (u.deviceSn.equals(deviceSn)) return u;
        return null;
    }

    public synchronized User userByUid(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    /** 上架一本新书（运营后台的替代）：资料和章节照 like，换上书名；返回新书的 id */
    public synchronized long addBook(long like, String name) {
        Book b = GSON.fromJson(GSON.toJson(books.get(like)), Book.class);
        b.id = Collections.max(books.keySet()) + 1;
        b.name = name;
        shelve(b);
        return b.id;
    }

    /** 下架一本书 */
    public synchronized void removeBook(long id) {
        for (Chapter c : books.remove(id).chapters) chapters.remove(c.id);
    }

    /** 广告配置（data.json 的 ads，运营后台的替代；测试可直接修改） */
    public synchronized JsonObject ads() {
        return data.ads;
    }

    /** 最近一次发给该手机号的验证码（短信的替代） */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        byte[] body = read(ex.getRequestBody());
        String type = "application/json;charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            if (path.startsWith("api/") || path.equals("adv/report")) {
                Req r = parse(ex, body);
                r.base = base;
                // One lock on the server covers both session lookup and the handlers. All
                // in-memory state is therefore changed by one request at a time, and the public
                // test accessors, which are synchronized on the same object, see a consistent
                // state.
                synchronized (this) {
                    user(ex, r);
                    last.put(path, r.p);
                    String name = path.startsWith("api/") ? path.substring(4) : path;
                    // There is no separate sign-in service. A request whose cookie names no
                    // session reaches own only for user_register. Every other own endpoint answers
                    // with code 401 inside a normal HTTP 200 reply.
                    Object reply = pub(name, r);
                    if (reply == null) reply = r.u == null && !name.equals("user_register") ? fail(401, "请先登录") : own(name, r);
                    out = GSON.toJson(reply).getBytes(UTF_8);
                }
                // The session cookie carries no expiry or domain attributes. Sessions never expire
                // on the server either: only user_logout removes one, and all are lost on restart.
                if (r.token != null) ex.getResponseHeaders().add("Set-Cookie", "sid=" + r.token + "; Path=/");
            } else if (path.equals("h5adv")) {
                // 书城、书架顶部的 H5 条：一条指向活动说明页的链接
                out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><a href=\"" + base + "page/notice.html\">"
                        + data.pages.get("notice")[0] + "</a></body></html>").getBytes(UTF_8);
                type = "text/html;charset=utf-8";
            } else if (path.startsWith("page/") && data.pages.containsKey(path.substring(5).replace(".html", ""))) {
                String[] p = data.pages.get(path.substring(5).replace(".html", ""));
                out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title></head><body><h3>"
                        + p[0] + "</h3><p>" + p[1] + "</p></body></html>").getBytes(UTF_8);
                type = "text/html;charset=utf-8";
            } else {
                synchronized (this) {
                    // Cover images are generated on first request and cached in files. Any path
                    // under cover/ gets one, even for ids that match no book, so a cover request
                    // never returns 404.
                    out = path.startsWith("cover/") ? files.computeIfAbsent(path, ReplacementServer::cover) : files.get(path);
                }
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                if (out == null) {
                    status = 404;
                    type = "application/json;charset=utf-8";
                    out = GSON.toJson(fail(404, "文件不存在")).getBytes(UTF_8);
                }
            }
        } catch (RuntimeException e) {
            out = GSON.toJson(fail(500, "服务器错误：" + e)).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** 不需要登录的接口；不认识的名字返回 null */
    private Object pub(String name, Req r) {
        User u = r.u;
        Book b = books.get(r.l("id"));
        switch (name) {
            case "login_default": {
                User d = null;
                for (User x : users) if (x.deviceSn.equals(r.s("device_sn"))) d = x;
                return login(d == null ? newUser(r.s("device_sn")) : d, r);
            }
            case "get_code": {
                if (r.s("mobile").isEmpty()) return fail(400, "请输入手机号");
                // No text message is sent. The four-digit code, for example 0042 from a draw of
                // 42, is printed to standard output and stored in codes, where smsCode lets tests
                // read it. A new request for the same number replaces the older code.
                String code = String.format("%04d", new Random().nextInt(10000));
                codes.put(r.s("mobile"), code);
                System.out.println("[短信] " + r.s("mobile") + " 验证码 " + code);
                return reply(200, "验证码已发送", null);
            }
            case "phone_login": {
                User m = byMobile(r.s("mobile"));
                boolean byPassword = r.p.containsKey("password");
                if (byPassword ? m == null || !m.password.equals(r.s("password")) : !checkCode(r))
                    return fail(400, byPassword ? "手机号或密码错误" : "验证码错误");
                if (m == null) {
                    m = u != null && u.mobile.isEmpty() ? u : newUser("");
                    bindMobile(m, r.s("mobile"));
                }
                return login(m, r);
            }
            case "user_logout":
                sessions.remove(r.sid);
                return reply(200, "已退出登录", null);
            case "get_book_detail":
                return ok(b == null ? new HashMap<>() : book(b, r));
            case "get_recommend_book": {
                List<Book> l = new ArrayList<>();
                for (Book x : books.values()) if (b != null && x.channel == b.channel && x.id != b.id) l.add(x);
                return ok(books(l, r));
            }
            case "get_chapter_list": {
                if (b == null) return fail(404, "书籍不存在");
                List<Object> l = new ArrayList<>();
                for (Chapter c : page(b.chapters, r, "page_size", 300))
                    l.add(map("id", c.id, "title", c.title, "chapter_index", c.chapter_index, "prev_id", c.prev_id, "next_id", c.next_id));
                return ok(l);
            }
            case "get_book_shelf_inner":
                return ok(books(byIds(data.default_shelf), r));
            case "get_slide": {
                List<Object> l = new ArrayList<>();
                for (Slide s : data.slides)
                    if (r.s("channel").equals("" + s.channel))
                        l.add(map("type", s.type, "resource_id", s.resource_id, "title", s.title,
                                "img", r.base + "cover/" + ("1".equals(s.type) ? "" : "t") + s.resource_id + ".png"));
                return ok(l);
            }
            case "get_topic_channel": {
                List<Object> l = new ArrayList<>();
                for (Topic t : data.topics)
                    if (r.s("channel").equals("" + t.channel))
                        l.add(map("id", t.id, "title", t.title, "summary", t.summary, "cover", r.base + "cover/t" + t.id + ".png",
                                "book_list", books(byIds(t.books), r)));
                return ok(l);
            }
            case "get_topic_book": {
                List<Book> l = new ArrayList<>();
                for (Topic t : data.topics) if (t.id.equals(r.s("topic"))) l = byIds(t.books);
                return ok(books(page(l, r, "page_size", 20), r));
            }
            case "get_category_channel": {
                List<Object> l = new ArrayList<>();
                for (Category c : data.categories) {
                    if (!r.s("channel").equals("" + c.channel)) continue;
                    List<String> covers = new ArrayList<>();
                    for (Book x : books.values()) if (x.category_id.equals(c.id) && covers.size() < 2) covers.add(r.base + "cover/" + x.id + ".png");
                    l.add(map("id", c.id, "name", c.name, "cover", covers));
                }
                return ok(l);
            }
            case "get_category_book_list": {
                List<Book> l = new ArrayList<>();
                for (Book x : books.values()) if (x.category_id.equals(r.s("id"))) l.add(x);
                return ok(books(page(l, r, "page_size", 20), r));
            }
            case "get_rank":
            case "get_new_book":
            case "get_finish": {
                String ch = r.s("channel");
                List<Book> l = new ArrayList<>();
                for (Book x : books.values())
                    if ((ch.isEmpty() || ch.equals("0") || ch.equals("" + x.channel)) && (!name.equals("get_finish") || "1".equals(x.is_end)))
                        l.add(x);
                int type = name.equals("get_new_book") ? 1 : r.i("type", 2);
                // 1 新书榜（上架越晚越前），2 人气榜，3 热更榜（更新时间）
                l.sort(type == 1 ? Comparator.comparingLong((Book x) -> -x.id)
                        : type == 3 ? Comparator.comparing((Book x) -> x.update_time).reversed()
                        : Comparator.comparingLong((Book x) -> -Long.parseLong(x.popular_value)));
                return ok(books(page(l, r, "page_size", 20), r));
            }
            case "get_book_search": {
                List<Book> l = new ArrayList<>();
                for (Book x : books.values()) if (x.name.contains(r.s("word")) || x.author.contains(r.s("word"))) l.add(x);
                return ok(books(page(l, r, "page_size", 20), r));
            }
            case "get_hot_words":
                return ok(books(byIds(data.hot_words), r));
            case "get_common_list": {
                List<Comment> l = new ArrayList<>();
                for (Comment c : data.comments) if (String.valueOf(c.book).equals(r.s("book"))) l.add(c);
                Comparator<Comment> newest = Comparator.comparingLong((Comment c) -> -c.add_time).thenComparingLong(c -> -Long.parseLong(c.id));
                l.sort("2".equals(r.s("order")) ? newest : Comparator.comparingInt((Comment c) -> -c.praise).thenComparing(newest));
                List<Object> list = new ArrayList<>();
                for (Comment c : page(l, r, "size", 15))
                    list.add(map("id", c.id, "user_name", c.user_name, "face_img", c.face_img, "content", c.content, "add_time", c.add_time,
                            "praise_num", String.valueOf(c.praise), "is_praise", u != null && u.likes.contains(c.id) ? 1 : 0));
                return ok(map("count", l.size(), "list", list));
            }
            case "task_time_config": {
                List<Object> l = new ArrayList<>();
                for (Tier t : data.read_book) l.add(map("id", t.id, "time_len", t.time_len));
                return ok(map("read_book", l));
            }
            case "ad_broadcast_list": {
                List<Object> l = new ArrayList<>();
                for (Broadcast x : data.broadcast) l.add(map("title", x.title, "type", x.type, "resource", x.type == 1 ? r.base + x.resource : x.resource));
                return ok(l);
            }
            case "feedback_item_list":
                return ok(data.feedback_items);
            case "upload_feedback": {
                if (r.s("content").isEmpty()) return fail(400, "请填写反馈内容");
                r.p.put("image", String.join(",", save(r, "feedback")));
                Map<String, String> f = new LinkedHashMap<>(r.p);
                f.put("uid", u == null ? "" : u.uid);
                feedback.add(f);
                return reply(200, "反馈成功", null);
            }
            case "check_version": {
                Map<String, String> v = new LinkedHashMap<>(data.version);
                v.put("apk_path", r.base + v.get("apk_path"));
                return ok(v);
            }
            case "adv/report": {
                // 广告展示上报：md5(当前秒)大写后6位|章节id|广告id|当前秒，Base64
                String s = new String(Base64.getMimeDecoder().decode(r.s("data")), UTF_8);
                String[] f = s.split("\\|");
                if (f.length < 4 || !md5(f[3]).toUpperCase().endsWith(f[0])) return fail(400, "上报数据校验失败");
                if (u != null) u.statistics.add(name + "|" + s);
                return reply(200, "success", null);
            }
            case "statistic_app":
            case "statistic_book": {
                // 内容：md5(当前秒)的后6位|时长|当前秒|...，整体大写后 Base64
                String s = new String(Base64.getMimeDecoder().decode(r.s("data")), UTF_8);
                String[] f = s.split("\\|");
                if (f.length < 4 || !md5(f[2]).toUpperCase().endsWith(f[0])) return fail(400, "统计数据校验失败");
                // As with adv/report, the statistics are only kept in the user's list. Nothing is
                // aggregated or forwarded.
                if (u != null) u.statistics.add(name + "|" + s);
                return reply(200, "success", null);
            }
            default:
                if (name.startsWith("ad_") && data.ads.has(name.substring(3))) return ok(data.ads.get(name.substring(3)));
                return null;
        }
    }

    /** 需要登录（Cookie 对应一个用户）的接口 */
    private Object own(String name, Req r) {
        User u = r.u;
        Book b = books.get(r.l("id"));
        long now = System.currentTimeMillis();
        switch (name) {
            case "get_userinfo":
                return ok(info(u));
            case "user_register":
            case "bind_phone": {
                if (!checkCode(r)) return fail(400, "验证码错误");
                if (name.equals("user_register") && r.s("password").isEmpty()) return fail(400, "密码不能为空");
                // 没有会话时注册：号码没被占用就新建账号并登录（发新的 cookie）
                if (u == null && byMobile(r.s("mobile")) == null) login(u = newUser(""), r);
                String err = bindMobile(u, r.s("mobile"));
                if (err != null) return fail(400, err);
                if (name.equals("user_register")) u.password = r.s("password");
                return reply(200, name.equals("user_register") ? "注册成功" : "绑定成功", info(u));
            }
            case "update_user_info": {
                JsonObject o = json(r.s("data"));
                if (o.size() == 0) return fail(400, "修改信息失败");
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    String v = e.getValue().getAsString();
                    switch (e.getKey()) {
                        case "user_name": u.userName = v; break;
                        case "sex": u.sex = v; break;
                        case "birthday": u.birthday = v; break;
                        case "province": u.province = v; break;
                        case "city": u.city = v; break;
                    }
                }
                taskDone(u, "profile");
                return reply(200, "修改成功", info(u));
            }
            case "upload_head_photo": {
                List<String> l = save(r, "head");
                if (l.isEmpty()) return fail(400, "请选择图片");
                u.faceImg = l.get(0);
                return reply(200, "上传成功", info(u));
            }
            case "binding_wx": {
                JsonObject o = json(r.s("data"));
                String id = str(o, "wx_openid");
                if (id.isEmpty()) return fail(400, "微信授权失败");
                for (User x : users) if (x != u && x.wxOpenid.equals(id)) return fail(400, "该微信已绑定其他账号");
                u.wxOpenid = id;
                if (!str(o, "face_img").isEmpty()) u.faceImg = str(o, "face_img");
                if (!str(o, "user_name").isEmpty()) u.userName = str(o, "user_name");
                if (!str(o, "sex").isEmpty()) u.sex = str(o, "sex");
                if (!str(o, "province").isEmpty()) u.province = str(o, "province");
                if (!str(o, "city").isEmpty()) u.city = str(o, "city");
                return reply(200, "绑定成功", info(u));
            }
            case "get_book_shelf": {
                List<Long> ids = new ArrayList<>(u.shelf.keySet());
                Collections.reverse(ids);
                List<Object> l = new ArrayList<>();
                for (long id : ids) {
                    Map<String, Object> m = book(books.get(id), r);
                    long[] p = u.permissions.get(id);
                    m.put("permission", p != null && p[0] > now ? 1 : 0);
                    m.put("end_time", p != null ? time(p[0]) : "");
                    l.add(m);
                }
                return ok(map("book_list", l));
            }
            case "add_book_shelf": {
                Book x = books.get(r.l("book_id"));
                Map<String, Object> m = x == null ? fail(404, "书籍不存在") : reply(200, "已加入书架", null);
                m.put("status", m.get("code"));
                if (x != null) {
                    u.shelf.remove(x.id);
                    u.shelf.put(x.id, now);
                }
                return m;
            }
            case "book_shelf_delete":
                for (String id : r.s("book_id").split(",")) u.shelf.remove(Req.parseLong(id.trim()));
                return reply(200, "删除成功", null);
            case "read_permission":
            case "download_permission":
                if (b == null) return fail(404, "书籍不存在");
                return ok(map("permission", has(u, b.id, name.startsWith("read") ? 0 : 1) ? 1 : 0,
                        "amount", (int) (u.balance / 100), "need_amount", b.price));
            case "buy_read":
            case "buy_download": {
                if (b == null) return fail(404, "书籍不存在");
                int kind = name.endsWith("read") ? 0 : 1;
                if (u.balance < b.price * 100L) return fail(400, "余额不足");
                u.balance -= b.price * 100L;
                grant(u, b, kind, kind == 0 ? 5 : 4, b.price, "购买");
                return reply(200, "购买成功，7天内可" + (kind == 0 ? "阅读" : "下载"), null);
            }
            case "exchange_read":
            case "exchange_download":
            case "add_permission": {
                if (b == null) return fail(404, "书籍不存在");
                boolean add = name.equals("add_permission");
                int kind = add ? ("1".equals(r.s("type")) ? 1 : 0) : name.endsWith("read") ? 0 : 1;
                grant(u, b, kind, kind == 0 ? 2 : 1, 1, add ? "奖励" : "兑换");
                return reply(200, "已获得7天" + (kind == 0 ? "阅读" : "下载") + "权限", null);
            }
            case "add_default_permission":
                for (long id : data.default_shelf) if (!has(u, id, 0)) grant(u, books.get(id), 0, 2, 1, "默认书籍");
                return reply(200, "success", null);
            case "book_read_get_content": {
                Book x = books.get(r.l("book_id"));
                if (x == null) return fail(404, "书籍不存在");
                if (!has(u, x.id, 0)) return fail(403, "暂无阅读权限");
                Chapter c = r.p.containsKey("chapter_id") ? chapters.get(r.l("chapter_id")) : x.chapters.get(0);
                if (c == null || c.book_id != x.id) return fail(404, "章节不存在");
                return ok(Collections.singletonList(c));
            }
            case "book_brother_get_content": {
                Chapter c = chapters.get(r.l("chapter_id"));
                if (c == null) return fail(404, "章节不存在");
                if (!has(u, c.book_id, 0)) return fail(403, "暂无阅读权限");
                // type 1 往前、2 往后，返回锚点之外的 size 章
                List<Chapter> all = books.get(c.book_id).chapters, l = new ArrayList<>();
                int step = "1".equals(r.s("type")) ? -1 : 1;
                for (int i = c.chapter_index + step; i >= 0 && i < all.size() && l.size() < r.i("size", 2); i += step) l.add(all.get(i));
                return ok(l);
            }
            case "get_chapter_content_bybookid":
                if (b == null) return fail(404, "书籍不存在");
                if (!has(u, b.id, 1)) return fail(403, "暂无下载权限");
                return ok(map("chapter_count", b.chapters.size(), "list", page(b.chapters, r, "page_size", 20)));
            case "book_chapter_click": {
                Chapter c = chapters.get(r.l("id"));
                if (c == null) return fail(404, "章节不存在");
                u.progress.put(c.book_id, c.id);
                return reply(200, "success", null);
            }
            case "send_comment": {
                Book x = books.get(r.l("book"));
                if (x == null) return fail(404, "书籍不存在");
                if (u.mobile.isEmpty()) return fail(403, "请先绑定手机号");
                if (r.s("content").isEmpty()) return fail(400, "评论内容不能为空");
                Comment c = new Comment();
                c.id = String.valueOf(++commentSeq);
                c.book = x.id;
                c.user_name = u.userName;
                c.face_img = u.faceImg;
                c.content = r.s("content");
                c.add_time = now / 1000;
                data.comments.add(c);
                return reply(200, "评论成功", null);
            }
            case "spot_comment":
                for (Comment c : data.comments) {
                    if (!c.id.equals(r.s("comment"))) continue;
                    boolean liked = u.likes.add(c.id);
                    if (!liked) u.likes.remove(c.id);
                    c.praise += liked ? 1 : -1;
                    return reply(200, liked ? "点赞成功" : "已取消点赞", map("type", liked ? 1 : 0));
                }
                return fail(404, "评论不存在");
            case "sign_in":
            case "task_sign_in": {
                String reward = sign(u);
                if (reward == null) return fail(400, "今日已签到");
                return reply(200, "签到成功，获得" + reward + "元", name.equals("sign_in")
                        ? map("download_point", data.sign_in.download_point, "read_point", data.sign_in.read_point) : map("reward", reward));
            }
            case "launch": {
                // Each launch day is rewarded once per user. The key is built from the first ten
                // characters of each entry, for example "2024-01-05" taken from "2024-01-05
                // 08:00:00", so several entries for the same day pay only once.
                List<String> l = GSON.fromJson(r.s("data"), new TypeToken<List<String>>() {}.getType());
                long sum = 0;
                for (String t : l == null ? new ArrayList<String>() : l)
                    if (t.length() >= 10 && u.done.add("launch:" + t.substring(0, 10))) sum += cents(data.launch_reward);
                if (sum > 0) credit(u, sum, "每日启动奖励");
                return ok(map("reward", sum > 0 ? money(sum) : "0"));
            }
            case "new_user_state":
                return ok(map("new_state", u.newUserRewarded ? 0 : 1, "reward", data.new_user_reward));
            case "new_user_reward":
                if (u.newUserRewarded) return fail(400, "新人红包已领取");
                u.newUserRewarded = true;
                credit(u, cents(data.new_user_reward), "新人红包");
                return reward(cents(data.new_user_reward));
            case "scan_reward": {
                if (r.i("time_len", 0) < task("browse").condition) return fail(400, "浏览时间不足");
                long c = taskDone(u, "browse");
                return c < 0 ? fail(400, "今日已领取") : reward(c);
            }
            case "read_reward": {
                List<Map<String, String>> l = GSON.fromJson(r.s("data"), new TypeToken<List<Map<String, String>>>() {}.getType());
                long sum = 0;
                for (Map<String, String> m : l == null ? new ArrayList<Map<String, String>>() : l)
                    for (Tier t : data.read_book)
                        if (String.valueOf(t.id).equals(m.get("id")) && Req.parseLong(m.get("time_len")) >= t.time_len
                                && u.done.add(day(0) + ":read:" + t.id)) sum += cents(t.reward);
                if (sum == 0) return fail(400, "暂无可领取的阅读奖励");
                credit(u, sum, "阅读奖励");
                taskDone(u, "read");
                return reward(sum);
            }
            case "red_envelope": {
                int n = 0;
                for (String k : u.done) if (k.startsWith(day(0) + ":gold:")) n++;
                // The gold box limit counts the keys stored for today. With daily_limit 3, the
                // fourth call on the same day finds n = 3 and is refused.
                if (n >= data.gold_box.daily_limit) return fail(400, "今日金币宝箱已领完，明天再来");
                u.done.add(day(0) + ":gold:" + n);
                credit(u, cents(data.gold_box.reward), "金币宝箱");
                return reward(cents(data.gold_box.reward));
            }
            case "open_box":
                for (Box x : data.boxes) {
                    if (x.time_len != r.i("time_len", -1)) continue;
                    // 每个宝箱每天可开一次，看完视频后可再领一次（翻倍）
                    if (!u.done.add(day(0) + ":box:" + x.time_len) && !u.done.add(day(0) + ":double:" + x.time_len))
                        return fail(400, "该宝箱今日已开启");
                    credit(u, cents(x.reward), x.title);
                    return reward(cents(x.reward));
                }
                return fail(404, "宝箱不存在");
            case "task_center":
                return ok(taskCenter(u));
            case "signin_log":
                return ok(page(u.signLog, r, "size", 15));
            case "reward_log":
                return ok(page(u.rewardLog, r, "size", 15));
            case "permission_log":
                return ok(page(u.permissionLog, r, "size", 15));
            case "withdrawal_log":
                return ok(page(u.withdrawLog, r, "size", 15));
            case "withdrawal_config":
                return ok(map("amount", money(u.balance), "config", data.withdrawal, "today_sign", signedToday(u) ? 1 : 0, "sign_day_num", streak(u)));
            case "withdrawal": {
                Cash c = null;
                for (Cash x : data.withdrawal) if (String.valueOf(x.id).equals(r.s("id"))) c = x;
                if (c == null) return fail(400, "请选择提现金额");
                if (!"1".equals(r.s("type")) && !"2".equals(r.s("type"))) return fail(400, "请选择提现方式");
                if (r.s("account_id").isEmpty() || r.s("account_name").isEmpty()) return fail(400, "请填写提现账户");
                if (u.balance < cents(c.price)) return fail(400, "余额不足");
                if (streak(u) < c.condition) return fail(400, "需连续签到" + c.condition + "天才能提现该金额");
                // A withdrawal only deducts the balance and records a log entry with status 0. No
                // step in this server ever pays out or changes that status.
                u.balance -= cents(c.price);
                u.withdrawLog.add(0, map("type", r.i("type", 1), "apply_time", time(now), "applyTime", time(now), "amount", c.price,
                        "status", 0, "account_id", r.s("account_id"), "account_name", r.s("account_name")));
                return reply(200, "提现申请已提交", null);
            }
            default:
                return fail(404, "接口不存在");
        }
    }

    private Map<String, Object> taskCenter(User u) {
        int s = streak(u), signed = signedToday(u) ? (s - 1) % 7 + 1 : s % 7;
        List<Object> signs = new ArrayList<>(), boxes = new ArrayList<>(), tasks = new ArrayList<>();
        for (int i = 0; i < 7; i++) signs.add(map("day_num", i + 1, "status", i < signed ? 1 : 0, "reward", data.sign_in.rewards.get(i)));
        for (Box x : data.boxes)
            boxes.add(map("title", x.title, "describe", x.describe, "status", u.done.contains(day(0) + ":box:" + x.time_len) ? 1 : 0, "time_len", x.time_len));
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Task t : data.tasks)
            groups.computeIfAbsent(t.group, k -> new ArrayList<>()).add(map("name", t.name, "btn_name", t.btn_name, "describe", t.describe,
                    "reward", t.reward, "status", u.done.contains(key(t)) ? 1 : 0, "condition", t.condition, "inapp_href", t.inapp_href));
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) tasks.add(map("title", e.getKey(), "list", e.getValue()));
        return map("signin_reward", signs, "today_amount", money(today(u)), "amount", money(u.balance),
                "sign_note", Arrays.asList("已连续签到", s + "天"), "today_signin", signedToday(u) ? 1 : 0,
                "treasure_user", boxes, "user_task", tasks);
    }

    private Map<String, Object> info(User u) {
        return map("uid", u.uid, "user_name", u.userName, "face_img", u.faceImg, "sex", u.sex, "birthday", u.birthday,
                "province", u.province, "city", u.city, "mobile", u.mobile, "balance", money(u.balance), "amount", money(u.earned),
                "today_amount", money(today(u)), "is_sign_in", signedToday(u) ? 1 : 0,
                "binding_mobile", u.mobile.isEmpty() ? "0" : "1", "binding_wx", u.wxOpenid.isEmpty() ? "0" : "1");
    }

    private Map<String, Object> book(Book b, Req r) {
        Chapter last = b.chapters.get(b.chapters.size() - 1);
        String category = "";
        for (Category c : data.categories) if (c.id.equals(b.category_id)) category = c.name;
        return map("id", b.id, "name", b.name, "author", b.author, "summary", b.summary, "cover", r.base + "cover/" + b.id + ".png",
                "category_id", b.category_id, "category_name", category, "is_end", b.is_end, "update_time", b.update_time,
                "popular_value", b.popular_value, "score", b.score, "online_num", b.online_num, "word_sum", b.word_sum,
                "chapter_sum", b.chapters.size(), "last_chapter_id", String.valueOf(last.id), "last_chapter_name", last.title,
                "source_name", b.source_name, "share_url", r.base + "page/share.html", "tag", b.tag);
    }

    private List<Object> books(List<Book> l, Req r) {
        List<Object> out = new ArrayList<>();
        for (Book b : l) out.add(book(b, r));
        return out;
    }

    private List<Book> byIds(List<Long> ids) {
        List<Book> l = new ArrayList<>();
        for (long id : ids) l.add(books.get(id));
        return l;
    }

    private User newUser(String deviceSn) {
        User u = new User();
        u.uid = String.valueOf(10001 + users.size());
        u.deviceSn = deviceSn;
        u.userName = "书友" + u.uid;
        users.add(u);
        return u;
    }

    private Object login(User u, Req r) {
        // The token is a random UUID with its dashes removed. The handler returns it as the sid
        // cookie, and it stays valid until user_logout or a restart.
        r.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(r.token, u);
        return reply(200, "登录成功", info(u));
    }

    private User byMobile(String mobile) {
        for (User u : users) if (!mobile.isEmpty() && u.mobile.equals(mobile)) return u;
        return null;
    }

    private boolean checkCode(Req r) {
        return !r.s("code").isEmpty() && r.s("code").equals(codes.get(r.s("mobile")));
    }

    private String bindMobile(User u, String mobile) {
        User m = byMobile(mobile);
        if (m != null && m != u) return "该手机号已被其他账号绑定";
        u.mobile = mobile;
        taskDone(u, "bind_phone");
        return null;
    }

    private boolean has(User u, long book, int kind) {
        long[] p = u.permissions.get(book);
        return p != null && p[kind] > System.currentTimeMillis();
    }

    /** 7 天的阅读(kind 0)或下载(kind 1)权限；下载权限也可阅读 */
    private void grant(User u, Book b, int kind, int logType, int num, String how) {
        long[] p = u.permissions.computeIfAbsent(b.id, k -> new long[2]);
        long end = System.currentTimeMillis() + 7 * DAY;
        p[kind] = end;
        p[0] = Math.max(p[0], end);
        u.permissionLog.add(0, map("type", logType, "num", num, "note", how + "《" + b.name + "》7天" + (kind == 0 ? "阅读" : "下载") + "权限",
                "add_time", time(System.currentTimeMillis())));
    }

    private String sign(User u) {
        if (signedToday(u)) return null;
        u.signDays = day(-1).equals(u.lastSignDay) ? u.signDays + 1 : 1;
        u.lastSignDay = day(0);
        long c = cents(data.sign_in.rewards.get((u.signDays - 1) % 7));
        credit(u, c, "签到奖励");
        u.signLog.add(0, map("signin_time", time(System.currentTimeMillis())));
        taskDone(u, "first_sign");
        taskDone(u, "sign");
        return money(c);
    }

    private static boolean signedToday(User u) {
        return day(0).equals(u.lastSignDay);
    }

    /** 连续签到天数，断签后为 0 */
    private static int streak(User u) {
        return signedToday(u) || day(-1).equals(u.lastSignDay) ? u.signDays : 0;
    }

    private static long today(User u) {
        return day(0).equals(u.earnedDay) ? u.earnedToday : 0;
    }

    private void credit(User u, long c, String name) {
        u.balance += c;
        u.earned += c;
        if (!day(0).equals(u.earnedDay)) {
            u.earnedDay = day(0);
            u.earnedToday = 0;
        }
        u.earnedToday += c;
        u.rewardLog.add(0, map("reward", money(c), "type", 1, "task_name", name, "add_time", time(System.currentTimeMillis())));
    }

    private Task task(String key) {
        for (Task t : data.tasks) if (t.key.equals(key)) return t;
        return null;
    }

    private static String key(Task t) {
        return t.daily ? day(0) + ":" + t.key : t.key;
    }

    /** 完成任务并发奖励；已完成过返回 -1 */
    private long taskDone(User u, String key) {
        Task t = task(key);
        if (t == null || !u.done.add(key(t))) return -1;
        long c = cents(t.reward);
        if (c > 0) credit(u, c, t.name);
        return c;
    }

    private List<String> save(Req r, String prefix) {
        // Uploads are kept as bytes in files and served back under the returned address. The
        // number in the name is files.size() + 1, and generated covers are held in the same map,
        // so the numbers count covers too. A file name without a dot is stored with ".jpg".
        List<String> urls = new ArrayList<>();
        for (Object[] f : r.files) {
            String n = (String) f[1];
            String path = "upload/" + prefix + (files.size() + 1) + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".jpg");
            files.put(path, (byte[]) f[2]);
            urls.add(r.base + path);
        }
        return urls;
    }

    /** 纯色占位封面 */
    private static byte[] cover(String path) {
        // There is no real artwork. Every cover is a 90 by 120 PNG in one solid colour. Its hue
        // comes from the low eight bits of the path's hash, so the same path always gets the same
        // colour.
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.75f);
        for (int x = 0; x < 90; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> ok(Object data) {
        return reply(200, "success", data);
    }

    private static Map<String, Object> reward(long c) {
        return reply(200, "获得" + money(c) + "元", map("reward", money(c)));
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = reply(code, msg, null);
        m.put("message", msg);
        return m;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** 分页：page 从 0 开始；page_size 最多 1000 */
    private static <T> List<T> page(List<T> all, Req r, String sizeKey, int def) {
        int size = Math.min(r.i(sizeKey, def), 1000), page = Math.max(r.i("page", 0), 0);
        if (size <= 0) return new ArrayList<>();
        int from = (int) Math.min((long) page * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static long cents(String money) {
        // Amounts in data.json are yuan strings such as "0.30". They become 30 cents here, and
        // rounding keeps a binary fraction like 0.29999 from turning into 29.
        return Math.round(Double.parseDouble(money) * 100);
    }

    private static String money(long c) {
        // The formatting assumes a non-negative amount, for example 1234 becomes "12.34" and 5
        // becomes "0.05".
        return String.format("%d.%02d", c / 100, c % 100);
    }

    private static String day(int offset) {
        // Day keys follow the server's local date. Sign-in streaks, daily tasks, boxes and today's
        // earnings therefore roll over at local midnight, not by the client's clock.
        return LocalDate.now().plusDays(offset).toString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject json(String s) {
        JsonObject o = GSON.fromJson(s, JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void user(HttpExchange ex, Req r) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return;
        for (String c : cookies)
            for (String kv : c.split(";"))
                if (kv.trim().startsWith("sid=") && sessions.containsKey(kv.trim().substring(4))) {
                    r.sid = kv.trim().substring(4);
                    r.u = sessions.get(r.sid);
                }
    }

    /** 读出参数：查询串、JSON（值都当字符串）、表单或 multipart（文件放进 files） */
    private static Req parse(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
        Req r = new Req();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), r.p);
        if (ct.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : json(new String(body, UTF_8)).entrySet())
                r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else if (ct.startsWith("multipart/")) {
            String s = new String(body, ISO_8859_1);
            // The multipart body is split as ISO-8859-1 text, so every byte maps to one character
            // and file contents survive the round trip unchanged. Text fields are then decoded as
            // UTF-8.
            for (String part : s.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                Matcher n = NAME.matcher(part.substring(0, h)), f = FILE.matcher(part.substring(0, h));
                if (!n.find()) continue;
                byte[] content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
                if (f.find()) r.files.add(new Object[]{n.group(1), f.group(1), content});
                else r.p.put(n.group(1), new String(content, UTF_8));
            }
        } else if (body.length > 0) {
            form(new String(body, UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        /** {字段名, 文件名, 内容} */
        final List<Object[]> files = new ArrayList<>();
        User u;
        String base, sid, token;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(String k) {
            return parseLong(s(k));
        }

        static long parseLong(String s) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                // An id that is missing or not a number becomes -1, which matches no book or
                // chapter, so lookups return null. The handlers turn that into their "does not
                // exist" replies.
                return -1;
            }
        }
    }

    // data.json 的结构
    private static class Data {
        List<Book> books;
        List<Category> categories;
        List<Topic> topics;
        List<Slide> slides;
        List<Long> hot_words, default_shelf;
        List<Comment> comments;
        Sign sign_in;
        String new_user_reward, launch_reward;
        GoldBox gold_box;
        List<Box> boxes;
        List<Tier> read_book;
        List<Task> tasks;
        List<Cash> withdrawal;
        JsonObject ads;
        List<Broadcast> broadcast;
        JsonElement feedback_items;
        Map<String, String> version;
        Map<String, String[]> pages;
    }

    private static class Book {
        long id;
        int channel, price;
        String category_id, name, author, is_end, summary, update_time, popular_value, score, online_num, word_sum, source_name;
        List<String> tag;
        List<Chapter> chapters;
    }

    /** 按 BookChapterBean 的字段名序列化 */
    private static class Chapter {
        long id, book_id, prev_id, next_id;
        int chapter_index;
        String title, content;
    }

    private static class Category {
        String id, name;
        int channel;
    }

    private static class Topic {
        String id, title, summary;
        int channel;
        List<Long> books;
    }

    private static class Slide {
        int channel;
        String type, resource_id, title;
    }

    private static class Comment {
        String id, user_name, content, face_img = "";
        long book, add_time;
        int praise;
    }

    private static class Sign {
        List<String> rewards;
        int download_point, read_point;
    }

    private static class GoldBox {
        String reward;
        int daily_limit;
    }

    private static class Box {
        String title, describe, reward;
        int time_len;
    }

    private static class Tier {
        int id, time_len;
        String reward;
    }

    private static class Task {
        String group, key, name, describe, btn_name, reward, inapp_href;
        int condition;
        boolean daily;
    }

    private static class Cash {
        int id, condition;
        String price;
    }

    private static class Broadcast {
        String title, resource;
        int type;
    }
}
