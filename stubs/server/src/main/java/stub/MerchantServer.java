// A small stand-in for the merchant app's API server (http://e.shop.example/, routed by _c/_a), used by
// tests and the start command. JDK only (com.sun.net.httpserver). The app reaches it as an HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so every host is answered here: the API host, the
// captcha host products-test.merchant.example/util/ and the file URLs it hands out (http://e.shop.example/files/...).
// All data lives in memory and every reply is computed from it.
//   in-process: MerchantServer s = new MerchantServer(0).start(); int port = s.getPort(); ... s.stop();
//   standalone: java -cp <classes> stub.MerchantServer [port]   (default port 8089)
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stub.StubIo.obj;

public final class MerchantServer {
    public static final String BASE = "http://e.shop.example/";
    public static final String FILES = BASE + "files/";
    public static final String DEMO_PHONE = "13800000000", DEMO_PASSWORD = "123456";
    public static final int ARTICLE_PAGE = 12, PAGE = 10, MAX_FAILS = 3;

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private static final Set<String> LOGIN_ROUTES = Set.of("api/modifyPwd", "api/userInfo", "api/infoNumber",
            "api/messages", "api/dishTypes", "api/dishes", "api/addDish", "api/deleteDish", "api/activities",
            "api/deleteActivity", "api/addActivity", "api/getActivity", "api/head");

    private final int requestedPort;
    private HttpServer http;
    private ExecutorService pool;
    private final Random rnd = new SecureRandom();
    /** Log every request on the console (main() turns it on). */
    public volatile boolean verbose;

    private final Map<String, Merchant> merchants = new LinkedHashMap<>(); // phone -> merchant
    private final Map<String, Merchant> sessions = new HashMap<>();        // sid -> merchant
    private final Set<String> dids = new java.util.LinkedHashSet<>();
    private final Map<String, Deque<String>> keysByDid = new HashMap<>();
    private final Deque<String> keys = new ArrayDeque<>();                 // every recent key, newest first
    private final Map<String, String> captchas = new HashMap<>();          // did -> code
    private String lastCaptcha, lastCaptchaDid;
    private final Map<String, String> smsCodes = new HashMap<>();          // "login:phone" / "forget:phone" -> code
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();         // phone -> wrong passwords in a row
    private final Map<String, String> resetKeys = new HashMap<>();         // reset key -> phone
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();   // path under /files/ -> bytes
    private final Set<String> gone = ConcurrentHashMap.newKeySet(), dropOnce = ConcurrentHashMap.newKeySet();
    private final List<Map<String, Object>> articles = new ArrayList<>();  // newest first
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Set<String> refuseOnce = new java.util.HashSet<>();
    private int nextUid = 10001, nextArticleId = 1, uploadSeq = 1;
    private int versionCode = 1;
    private boolean forceUpdate, homeEmpty;
    private String contactPhone = "400-800-8888", workTime = "周一至周日 9:00-21:00";

    public MerchantServer(int port) {
        this.requestedPort = port;
        addMerchant(DEMO_PHONE, DEMO_PASSWORD, "老街坊私房菜", "人民路店");
        for (int i = 1; i <= 15; i++)
            addArticle("商家成长课堂第" + i + "期", i % 3 == 0 ? "" : "教你用好平台工具，提升店铺人气");
    }

    // ---------------------------------------------------------------- lifecycle

    public synchronized MerchantServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "merchant-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        pool = null;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        MerchantServer s = new MerchantServer(port);
        s.verbose = true;
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("MerchantServer listening on 127.0.0.1:" + s.getPort()
                + "  (app JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort() + ")");
        System.out.println("demo merchant: " + DEMO_PHONE + " / " + DEMO_PASSWORD);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- hooks for tests

    /** The last SMS code sent to this phone (login or forget), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The code of the last captcha picture served, or null. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** What version/index and api/version offer: versionCode and forceFlag ("1" when force). */
    public synchronized void setVersion(int code, boolean force) {
        versionCode = code;
        forceUpdate = force;
    }

    /** The next call to this route (e.g. "api/activities") answers an error, as a busy server does. */
    public synchronized void refuseNext(String route) {
        refuseOnce.add(route);
    }

    /** While set, api/indexArticle and api/indexColumn answer empty lists. */
    public synchronized void setHomeEmpty(boolean empty) {
        homeEmpty = empty;
    }

    /** Serves these bytes as a file under /files/, e.g. "img/big.png". */
    public void putFile(String name, byte[] data) {
        gone.remove(name);
        files.put(name, data);
    }

    /** From now on this file under /files/ (e.g. "app/merchant-3.apk") answers 404. */
    public void removeFile(String name) {
        files.remove(name);
        gone.add(name);
    }

    /** The next download of this file under /files/ breaks off after a part of it, as a dropped connection. */
    public void dropNextDownload(String name) {
        dropOnce.add(name);
    }

    public synchronized void setContactInfo(String phone, String workTime) {
        this.contactPhone = phone;
        this.workTime = workTime;
    }

    /** The merchant with this phone, or null. Its fields and lists may be changed (under this server's lock). */
    public synchronized Merchant merchant(String phone) {
        return merchants.get(phone);
    }

    /** Adds a merchant with the default data; returns it (replaces an existing one with that phone). */
    public synchronized Merchant addMerchant(String phone, String password, String merchantName, String branchName) {
        String uid = "" + nextUid++;
        Merchant m = new Merchant(uid, phone, password, merchantName, branchName, FILES + "img/avatar_" + uid + ".png");
        m.seed();
        merchants.put(phone, m);
        return m;
    }

    /** Opens a session for a merchant without the encrypted login; returns the sid. */
    public synchronized String login(String phone) {
        Merchant m = merchants.get(phone);
        if (m == null) throw new IllegalArgumentException("no merchant " + phone);
        return newSession(m);
    }

    /** The merchant logged in with this sid, or null. */
    public synchronized Merchant session(String sid) {
        return sessions.get(sid);
    }

    /** Forgets one sid: calls that need login with it then answer 1006. */
    public synchronized void expireSession(String sid) {
        sessions.remove(sid);
    }

    public synchronized void addArticle(String title, String subTitle) {
        int id = nextArticleId++;
        articles.add(0, obj("imgUrl", FILES + "img/article_" + id + ".jpg", "subTitle", subTitle, "title", title,
                "articleId", id, "articleUrl", FILES + "article/" + id + ".html"));
    }

    /** "_c/_a" of every API call received, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The merged parameters of the last call to a route such as "api/pwdLogin", or null. */
    public synchronized Map<String, String> lastParams(String route) {
        Map<String, String> p = lastParams.get(route);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String raw = String.valueOf(ex.getRequestURI().getRawPath()).replaceAll("^/+", "/");
        if (raw.startsWith("/files/") && dropOnce.remove(raw.substring(7))) {
            // Thrown out of the handler, so the server cuts the connection in the middle of the body.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[4096]);
            ex.getResponseBody().flush();
            throw new IOException("download of " + raw + " dropped");
        }
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("^/+", "/");
            StubIo.Params p = new StubIo.Params();
            p.addUrlEncoded(uri.getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) p.addMultipart(body, ct);
            else if (body.length > 0) p.addUrlEncoded(new String(body, StandardCharsets.UTF_8));
            if (verbose) System.out.println("[merchant-stub] " + ex.getRequestMethod() + " " + host + path + " " + p.values.keySet()
                    + (p.files.isEmpty() ? "" : " files=" + p.files.keySet()));
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
            } else if ("captcha".equals(p.get("_c"))) {
                byte[] png;
                synchronized (this) {
                    png = captcha(p.get("did"));
                }
                send(ex, 200, "image/png", png);
            } else {
                String json;
                synchronized (this) {
                    json = StubIo.json(api(p));
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    StubIo.json(err(500, "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (gone.contains(name)) {
            data = null;
        } else if (data == null && name.matches("img/[\\w.-]+\\.(png|jpg|jpeg)")) {
            String base = name.substring(4, name.lastIndexOf('.'));
            int[] wh = base.startsWith("start") ? new int[]{720, 1280} : base.startsWith("article") ? new int[]{640, 360}
                    : base.startsWith("column") ? new int[]{96, 96} : base.startsWith("avatar") ? new int[]{160, 160}
                    : base.startsWith("dish") ? new int[]{360, 268} : new int[]{200, 200};
            data = StubIo.placeholder(base, wh[0], wh[1], name.endsWith(".png") ? "png" : "jpg");
            files.put(name, data);
        } else if (data == null && name.matches("article/\\d+\\.html")) {
            data = articlePage(Integer.parseInt(name.substring(8, name.length() - 5)));
            if (data != null) {
                send(ex, 200, "text/html; charset=utf-8", data);
                return;
            }
        } else if (data == null && name.matches("app/[\\w.-]+\\.apk")) {
            data = apk(name);
            send(ex, 200, "application/vnd.android.package-archive", data);
            return;
        }
        if (data == null) {
            send(ex, 404, "application/json; charset=utf-8", StubIo.json(err(404, "文件不存在")).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, StubIo.sniff(data), data);
        }
    }

    private synchronized byte[] articlePage(int id) {
        for (Map<String, Object> a : articles) {
            if (!a.get("articleId").equals(id)) continue;
            String t = esc((String) a.get("title")), s = esc((String) a.get("subTitle"));
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
                    + "</h1><p>" + s + "</p><img src=\"" + a.get("imgUrl") + "\" width=\"100%\"><p>文章编号 " + id
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small zip with an .apk name (not installable; enough for the download and its progress). */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/STUB.TXT"));
            StringBuilder sb = new StringBuilder("merchant stub package " + name + "\n");
            for (int i = 0; i < 200; i++) sb.append("line ").append(i).append(" of filler for download progress\n");
            zip.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private String storeUpload(StubIo.Upload u, String prefix) {
        String type = StubIo.sniff(u.data);
        String ext = type.equals("image/png") ? "png" : type.equals("image/jpeg") ? "jpg" : "bin";
        String path = "upload/" + prefix + "_" + (uploadSeq++) + "." + ext;
        files.put(path, u.data);
        return FILES + path;
    }

    // ---------------------------------------------------------------- envelope

    private static Map<String, Object> ok(String message, Object data) {
        return obj("result", 0, "message", message, "data", data == null ? obj() : data);
    }

    private static Map<String, Object> err(int code, String message) {
        return obj("result", code, "message", message, "data", obj());
    }

    // ---------------------------------------------------------------- API

    private Object api(StubIo.Params p) {
        String route = p.get("_c") + "/" + p.get("_a");
        calls.add(route);
        if (calls.size() > 5000) calls.subList(0, 1000).clear();
        lastParams.put(route, new LinkedHashMap<>(p.values));
        if (refuseOnce.remove(route)) return err(503, "服务器繁忙，请稍后再试");
        switch (route) {
            case "user/rawToken": return ok("", obj("token", newKey(p.get("did"))));
            case "api/on": return on(p);
            case "api/pwdLogin": return pwdLogin(p);
            case "api/getLoginCode": return sendSms(p.get("phone").trim(), "login");
            case "api/getForgetCode": return sendSms(p.get("phone").trim(), "forget");
            case "api/loginByCodePhone": return loginByCode(p);
            case "api/checkForgetCode": return checkForgetCode(p);
            case "api/forgetResetPwd": return resetPassword(p);
            case "api/register": return register(p);
            case "api/getContactInfo": return ok("", obj("phone", contactPhone, "workTime", workTime));
            case "api/indexArticle": return ok("", obj("articles", homeEmpty ? List.of() : StubIo.page(articles, p.getInt("page", 1), ARTICLE_PAGE)));
            case "api/indexColumn": return ok("", obj("categories", homeEmpty ? List.of() : columns()));
            case "version/index":
            case "api/version":
                return ok("", obj("versionCode", versionCode, "downloadUrl", FILES + "app/merchant-" + versionCode + ".apk",
                        "sdkVersion", "15", "forceFlag", forceUpdate ? "1" : "0"));
            default:
        }
        if (!LOGIN_ROUTES.contains(route)) return err(404, "接口不存在: " + route);
        String sid = p.get("sid");
        if (sid.isEmpty()) return err(1005, "您没有登录,请登录");
        Merchant m = sessions.get(sid);
        if (m == null) return err(1006, "登录已失效，请重新登录");
        switch (route) {
            case "api/modifyPwd": return modifyPassword(p, m, sid);
            case "api/userInfo":
                return ok("", obj("merchantName", m.merchantName, "branchName", m.branchName, "avatar", m.avatar,
                        "uid", m.uid, "phone", m.phone));
            case "api/infoNumber": return ok("", obj("messages", m.unreadCount()));
            case "api/messages": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Merchant.Message msg : StubIo.page(m.messages, p.getInt("page", 1), PAGE)) {
                    out.add(msg.json());
                    msg.status = 1; // listed = read
                }
                return ok("", obj("messages", out));
            }
            case "api/dishTypes": {
                List<Object> out = new ArrayList<>();
                for (Merchant.DishType t : m.dishTypes) out.add(t.json());
                return ok("", obj("types", out));
            }
            case "api/dishes": {
                int typeId = p.getInt("typeId", 0);
                List<Merchant.Dish> all = new ArrayList<>();
                for (Merchant.Dish d : m.dishes) if (typeId <= 0 || d.dishTypeId == typeId) all.add(d);
                List<Object> out = new ArrayList<>();
                for (Merchant.Dish d : StubIo.page(all, p.getInt("page", 1), PAGE)) out.add(d.json());
                return ok("", obj("dishes", out));
            }
            case "api/addDish": return addDish(p, m);
            case "api/deleteDish": {
                Merchant.Dish d = m.findDish(p.getInt("dishId", -1));
                if (d == null) return err(2020, "菜品不存在");
                m.dishes.remove(d);
                return ok("删除成功", null);
            }
            case "api/activities": {
                List<Object> out = new ArrayList<>();
                for (Merchant.Activity a : StubIo.page(m.activities, p.getInt("page", 1), PAGE)) out.add(a.json());
                return ok("", obj("articles", out));
            }
            case "api/deleteActivity": {
                Merchant.Activity a = m.findActivity(p.getInt("activityId", -1));
                if (a == null) return err(2030, "活动不存在");
                m.activities.remove(a);
                return ok("删除成功", null);
            }
            case "api/addActivity": return addActivity(p, m);
            case "api/getActivity": {
                Merchant.Activity a = m.findActivity(p.getInt("activityId", -1));
                return a == null ? err(2030, "活动不存在") : ok("", a.json());
            }
            case "api/head": {
                StubIo.Upload u = p.files.get("pic");
                if (u == null || u.data.length == 0) return err(2040, "请选择要上传的图片");
                m.avatar = storeUpload(u, "head_" + m.uid);
                return ok("上传成功", obj("url", m.avatar));
            }
            default: return err(404, "接口不存在: " + route);
        }
    }

    private Object on(StubIo.Params p) {
        String did = p.get("did").trim();
        if (did.length() < 2) {
            do did = "did" + hex(27); while (dids.contains(did)); // 30 characters: AppConfig keeps at most 30
        }
        dids.add(did);
        return ok("", obj("did", did, "startPage", FILES + "img/start_page.jpg"));
    }

    private List<Object> columns() {
        String[] names = {"菜品中心", "添加菜品", "活动中心", "发布活动", "消息中心"};
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++)
            out.add(obj("columnIcon", FILES + "img/column_" + (i + 1) + ".png", "columnName", names[i], "columnId", i + 1));
        return out;
    }

    private String newKey(String did) {
        String key = hex(16);
        keys.addFirst(key);
        while (keys.size() > 200) keys.removeLast();
        Deque<String> mine = keysByDid.computeIfAbsent(did, d -> new ArrayDeque<>());
        mine.addFirst(key);
        while (mine.size() > 10) mine.removeLast();
        return key;
    }

    /** Decrypts all fields with one key issued by user/rawToken (this did's keys first); null if none fits. */
    private String[] decryptAll(String did, String... fields) {
        List<String> candidates = new ArrayList<>(keysByDid.getOrDefault(did, new ArrayDeque<>()));
        candidates.addAll(keys);
        for (String key : candidates) {
            String[] out = new String[fields.length];
            boolean all = true;
            for (int i = 0; i < fields.length && all; i++) all = (out[i] = StubIo.decrypt(fields[i], key)) != null;
            if (all) return out;
        }
        return null;
    }

    private String newSession(Merchant m) {
        String sid = hex(32);
        sessions.put(sid, m);
        return sid;
    }

    private static Map<String, Object> userReply(Merchant m, String sid, String message) {
        return ok(message, obj("uid", m.uid, "id", m.uid, "sid", sid, "headPic", m.avatar));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.trim().equals("null");
    }

    private byte[] captcha(String did) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(rnd.nextInt(10));
        captchas.put(did, code.toString());
        lastCaptcha = code.toString();
        lastCaptchaDid = did;
        System.out.println("[merchant-stub] captcha for did '" + did + "': " + code);
        return StubIo.captchaPng(code.toString(), rnd);
    }

    private Object pwdLogin(StubIo.Params p) {
        String did = p.get("did");
        if (blank(p.get("phone")) || blank(p.get("password"))) return err(1001, "请输入手机号和密码");
        String[] v = decryptAll(did, p.get("phone"), p.get("password"));
        if (v == null) return err(1040, "加密参数无效，请重试");
        String phone = v[0].trim(), password = v[1];
        int fails = failures.getOrDefault(phone, 0);
        if (fails >= MAX_FAILS) {
            String img = p.get("imgCode").trim();
            if (blank(img)) return err(1031, "需要验证码");
            String expected = captchas.remove(did); // single use
            if (expected == null && lastCaptchaDid != null) expected = captchas.remove(lastCaptchaDid);
            if (expected == null || !expected.equalsIgnoreCase(img)) return err(1030, "验证码错误");
        }
        Merchant m = merchants.get(phone);
        if (m == null || !m.password.equals(password)) {
            failures.put(phone, fails + 1);
            return fails + 1 > MAX_FAILS ? err(1031, "手机号或密码错误，请输入新的验证码") : err(1021, "手机号或密码错误");
        }
        failures.remove(phone);
        return userReply(m, newSession(m), "登录成功");
    }

    private Object sendSms(String phone, String purpose) {
        if (!phone.matches("\\d{11}")) return err(1002, "手机号格式不正确");
        if (!merchants.containsKey(phone)) return err(2016, "该手机号尚未注册");
        String code = String.format("%04d", rnd.nextInt(10000));
        smsCodes.put(purpose + ":" + phone, code);
        lastSms.put(phone, code);
        System.out.println("[merchant-stub] SMS " + purpose + " code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    /** Checks and consumes an SMS code; null if it fits, else the error reply. */
    private Object useSms(String purpose, String phone, String code) {
        if (!merchants.containsKey(phone)) return err(2016, "该手机号尚未注册");
        String expected = smsCodes.get(purpose + ":" + phone);
        if (expected == null || !expected.equals(code.trim())) return err(2015, "验证码错误或已失效");
        smsCodes.remove(purpose + ":" + phone);
        return null;
    }

    private Object loginByCode(StubIo.Params p) {
        String phone = p.get("phone").trim();
        Object e = useSms("login", phone, p.get("code"));
        if (e != null) return e;
        failures.remove(phone);
        Merchant m = merchants.get(phone);
        return userReply(m, newSession(m), "登录成功");
    }

    private Object checkForgetCode(StubIo.Params p) {
        String phone = p.get("phone").trim();
        Object e = useSms("forget", phone, p.get("code"));
        if (e != null) return e;
        String key = hex(24);
        resetKeys.put(key, phone);
        return ok("验证成功", obj("uid", merchants.get(phone).uid, "key", key));
    }

    private Object resetPassword(StubIo.Params p) {
        String phone = p.get("phone").trim(), owner = resetKeys.get(p.get("key"));
        if (owner == null || !(phone.isEmpty() || owner.equals(phone))) return err(2017, "重置凭证无效，请重新验证");
        String[] v = decryptAll(p.get("did"), p.get("password"));
        if (v == null) return err(1040, "加密参数无效，请重试");
        if (v[0].trim().length() < 6) return err(1003, "密码长度不能少于6位");
        merchants.get(owner).password = v[0];
        resetKeys.remove(p.get("key"));
        failures.remove(owner);
        return ok("修改成功", null);
    }

    private Object register(StubIo.Params p) {
        String phone = p.get("phone").trim();
        if (!phone.matches("\\d{11}")) return err(1002, "手机号格式不正确");
        if (merchants.containsKey(phone)) return err(2015, "该手机号已注册");
        String[] v = decryptAll(p.get("did"), p.get("password"));
        if (v == null) return err(1040, "加密参数无效，请重试");
        if (v[0].trim().length() < 6) return err(1003, "密码长度不能少于6位");
        if (p.get("merchantName").trim().isEmpty()) return err(2018, "请填写商家名称");
        Merchant m = addMerchant(phone, v[0], p.get("merchantName").trim(), p.get("branchName").trim());
        m.contact = p.get("contact");
        return userReply(m, newSession(m), "注册成功");
    }

    private Object modifyPassword(StubIo.Params p, Merchant m, String sid) {
        String[] v = decryptAll(p.get("did"), p.get("oldPwd"), p.get("newPwd"));
        if (v == null) return err(1040, "加密参数无效，请重试");
        if (!v[0].equals(m.password)) return err(1022, "原密码错误");
        if (v[1].trim().length() < 6) return err(1003, "密码长度不能少于6位");
        m.password = v[1];
        return userReply(m, sid, "修改成功");
    }

    private Object addDish(StubIo.Params p, Merchant m) {
        int id = p.getInt("dishId", 0), typeId = p.getInt("dishTypeId", 0);
        String name = p.get("dishName").trim();
        if (name.isEmpty()) return err(2021, "请填写菜品名称");
        if (m.findType(typeId) == null) return err(2022, "请选择菜品分类");
        Merchant.Dish d = id == 0 ? m.putDish(typeId, name, "", "", null) : m.findDish(id);
        if (d == null) return err(2020, "菜品不存在");
        d.dishName = name;
        d.dishTypeId = typeId;
        d.avgPrice = p.get("avgPrice").trim();
        d.tasteDesc = p.get("tasteDesc");
        d.isSign = p.getInt("isSign", 0);
        StubIo.Upload u = p.files.get("dishImg");
        if (u != null && u.data.length > 0) d.imageUrl = storeUpload(u, "dish_" + m.uid);
        return ok(id == 0 ? "添加成功" : "修改成功", obj("dishId", "" + d.dishId, "imageUrl", d.imageUrl));
    }

    private Object addActivity(StubIo.Params p, Merchant m) {
        int id = p.getInt("activityId", 0);
        String title = p.get("title").trim();
        if (title.isEmpty()) return err(2031, "请填写活动名称");
        LocalDate start, end;
        try {
            start = LocalDate.parse(p.get("startDate").trim());
            end = LocalDate.parse(p.get("endDate").trim());
        } catch (Exception e) {
            return err(2032, "日期格式不正确");
        }
        if (end.isBefore(start)) return err(2033, "结束日期不能早于开始日期");
        Merchant.Activity a = id == 0 ? m.putActivity(title, "", start, end, 1) : m.findActivity(id);
        if (a == null) return err(2030, "活动不存在");
        a.title = title;
        a.content = p.get("content");
        a.startDate = start.toString();
        a.endDate = end.toString();
        a.status = 1; // a new or edited activity goes back to review (审核中)
        return ok("提交成功", obj("activityId", "" + a.activityId));
    }

    private String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Character.forDigit(rnd.nextInt(16), 16));
        return sb.toString();
    }
}
