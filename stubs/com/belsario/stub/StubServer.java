/* Backend stand-in (the school's servers): HTTP on 127.0.0.1 for the app's REST calls, files and pages, plus the push socket. */
package com.belsario.stub;

import static com.belsario.stub.Store.o;
import static com.belsario.stub.Store.s;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Paths: the base (school configuration, versions, devices, /files/, /icon/, /web/ pages), /cas
 * (the school's loginUrl: tokens, third-party sign-in, CAS login and logout), /portal (portalUrl:
 * portal token, navigation, digital cards) and /chat/ (talkimRestUrl: the chat REST calls of
 * UrlConstant). Chat replies are {code:200, success, message, data}. The school configuration
 * points every address at this server and the push host at 127.0.0.1:{@link #pushPort()}.
 */
public class StubServer {
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** The AES key of the app's AESEncrypt, to read the user ids the app encrypts. */
    private static final byte[] KEY = "belsarioChatKey1".getBytes(UTF_8);
    private final Map<String, Route> routes = new HashMap<>();
    private final Store store = new Store();
    private HttpServer http;
    private PushServer push;
    private int pushPort;

    public StubServer() {
        appRoutes();
        chatRoutes();
    }

    /** Arguments: [httpPort [pushPort]], 0 or none for a free one. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("HTTP " + s.baseUrl() + "  push 127.0.0.1:" + s.pushPort());
        Thread.currentThread().join();
    }

    public StubServer start() {
        return start(0, 0);
    }

    public synchronized StubServer start(int port, int pushPort) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            }));
            http.createContext("/", this::serve);
            http.start();
            push = new PushServer(store);
            store.push = push;
            this.pushPort = push.start(pushPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        reset();
        return this;
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int pushPort() {
        return pushPort;
    }

    public Store store() {
        return store;
    }

    /** Whether the user has a bound push connection. */
    public boolean online(String user) {
        return !push.online.getOrDefault(user, List.of()).isEmpty();
    }

    /** Back to the seed: drops every token, upload and push connection. */
    public void reset() {
        synchronized (store) {
            push.closeAll();
            store.load(baseUrl(), pushPort);
        }
    }

    private void serve(HttpExchange x) throws IOException {
        Object out;
        try {
            Req r = new Req(x);
            Route route = routes.get(r.path);
            int slash = r.path.indexOf('/', 1);
            if (route == null && slash > 0) {
                route = routes.get(r.path.substring(0, slash + 1));
            }
            synchronized (store) {
                out = route == null ? null : route.handle(r);
            }
            if (out == null) {
                out = raw(404, o("code", 404, "success", false, "message", "无此资源: " + r.path));
            }
        } catch (Exception e) {
            out = raw(500, o("code", 500, "success", false, "message", String.valueOf(e)));
        }
        Raw w = out instanceof Raw ? (Raw) out : raw(200, (JsonElement) out);
        w.headers.forEach((k, v) -> x.getResponseHeaders().add(k, v));
        x.getResponseHeaders().set("Content-Type", w.type);
        x.sendResponseHeaders(w.status, w.body.length == 0 ? -1 : w.body.length);
        x.getResponseBody().write(w.body);
        x.close();
    }

    /** A reply as it goes out. */
    static final class Raw {
        int status;
        String type;
        byte[] body;
        final Map<String, String> headers = new HashMap<>();
    }

    static Raw raw(int status, String type, byte[] body) {
        Raw w = new Raw();
        w.status = status;
        w.type = type;
        w.body = body;
        return w;
    }

    static Raw raw(int status, JsonElement json) {
        return raw(status, "application/json;charset=utf-8", Store.GSON.toJson(json).getBytes(UTF_8));
    }

    static Raw page(String title) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        return raw(200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                + "</title></head><body><h3>" + t + "</h3></body></html>").getBytes(UTF_8));
    }

    /** One request: query, form, JSON and multipart fields in {@link #p}, the uploaded file apart. */
    static final class Req {
        private static final Pattern NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
        private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Headers headers;
        String fileName;
        byte[] file;

        Req(HttpExchange x) throws IOException {
            URI u = x.getRequestURI();
            String raw = (u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath();
            path = URLDecoder.decode(raw.replace("+", "%2B"), UTF_8).replaceAll("/{2,}", "/");
            headers = x.getRequestHeaders();
            form(x.getRequestURI().getRawQuery());
            byte[] body = x.getRequestBody().readAllBytes();
            String type = h("Content-Type");
            if (type.startsWith("multipart/")) {
                multipart(new String(body, ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("json") && body.length > 0) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().entrySet()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                form(new String(body, UTF_8));
            }
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }

        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int i = part.indexOf("\r\n\r\n");
                if (i < 0) {
                    continue;
                }
                String head = new String(part.substring(0, i).getBytes(ISO_8859_1), UTF_8);
                byte[] content = part.substring(i + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
                Matcher n = NAME.matcher(head), f = FILE.matcher(head);
                if (f.find()) {
                    fileName = f.group(1);
                    file = content;
                } else if (n.find()) {
                    p.put(n.group(1), new String(content, UTF_8));
                }
            }
        }

        String p(String k) {
            return p.getOrDefault(k, "");
        }

        String h(String k) {
            String v = headers.getFirst(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static JsonObject ok(Object data) {
        return o("code", 200, "success", true, "message", "成功", "data", data);
    }

    static JsonObject fail(String message) {
        return o("code", 400, "success", false, "message", message, "data", null);
    }

    /** items of the 1-based page ("page", "pageSize") and totalCount. */
    static JsonObject page(List<JsonObject> all, Req r, int size) {
        int n = Math.max(1, r.i("pageSize", size)), p = Math.max(1, r.i("page", 1));
        return o("items", all.subList(Math.min(all.size(), (p - 1) * n), Math.min(all.size(), p * n)), "totalCount", all.size());
    }

    /** Ids given as "a,b" or as a JSON array. */
    static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        for (String id : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!id.isEmpty()) {
                l.add(id);
            }
        }
        return l;
    }

    /** The user id the app sent AES-encrypted (and maybe URL-encoded); a plain id passes as it is. */
    static String dec(String s) {
        for (int i = 0; i < 3; i++) {
            try {
                String v = i == 0 ? s : i == 1 ? s.replace(' ', '+') : URLDecoder.decode(s, UTF_8);
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
                return new String(c.doFinal(Base64.getDecoder().decode(v)), UTF_8);
            } catch (Exception e) {
                // try the next reading
            }
        }
        return s;
    }

    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[48 * 48];
        Arrays.fill(px, 0x404040 | name.hashCode() & 0xbfbfbf);
        img.setRGB(0, 0, 48, 48, px, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void on(String path, Route r) {
        routes.put(path, r);
    }

    private void chat(String path, Route r) {
        routes.put("/chat/" + path, r);
    }

    private JsonObject school() {
        return store.school();
    }

    private static String msg(String code) {
        switch (code) {
            case "40001":
                return "客户端不存在";
            case "40002":
                return "用户名或密码错误";
            case "40003":
                return "用户不存在";
            default:
                return "登录已过期，请重新登录";
        }
    }

    private boolean client(Req r) {
        return r.p("clientId").equals(s(school(), "appKey"));
    }

    /** The school's useCasdCode says the app sends the password Base64-encoded. */
    private boolean pw(JsonObject u, String p) {
        if (school().get("useCasdCode").getAsBoolean()) {
            try {
                p = new String(Base64.getDecoder().decode(p), UTF_8);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return !p.isEmpty() && p.equals(s(u, "password"));
    }

    private Object third(Req r, String key, String type, String openId, String nick, String head) {
        if (!client(r) || openId.isEmpty()) {
            return o("code", "40001", "message", openId.isEmpty() ? "授权信息为空" : msg("40001"));
        }
        JsonObject u = store.find("users", key, openId);
        return u == null ? o("code", "40011", "message", "该账号未绑定", "bindType", type, "openId", openId, "nickName", nick, "headImgurl", head)
                : o("code", "200", "message", "登录成功", "yhm", s(u, "userId"), "access_token", store.token(s(u, "userId")));
    }

    private JsonObject portal(Req r, String token, String status) {
        return o("data", token == null ? null : o("code", "0", "status", status), "error_code", token == null ? "40004" : "0",
                "message", token == null ? msg("40004") : status);
    }

    private JsonObject device(JsonObject d) {
        JsonArray a = store.arr("devices");
        for (int i = a.size() - 1; i >= 0; i--) {
            if (s(d, "account").equals(s(a.get(i).getAsJsonObject(), "account"))) {
                a.remove(i);
            }
        }
        if (!s(d, "sjsbh").isEmpty()) {
            a.add(d);
        }
        return o("code", "200", "message", "成功");
    }

    private JsonObject card(String userId) {
        JsonObject c = store.map("cards").getAsJsonObject(userId);
        if (c != null) {
            c = c.deepCopy();
            c.addProperty("gh", userId);
        }
        return c;
    }

    private int count(String list, String owner) {
        int n = 0;
        for (JsonElement e : store.arr(list)) {
            n += owner.equals(s(e.getAsJsonObject(), "owner")) ? 1 : 0;
        }
        return n;
    }

    private void appRoutes() {
        Store d = store;
        on("/api/school/getSchoolInfo", r -> r.p("schoolCode").equals(s(school(), "schoolId"))
                ? o("code", 0, "msg", "成功", "data", school()) : o("code", 1, "msg", "学校不存在", "data", null));
        on("/api/version/current", r -> {
            JsonArray v = d.arr("versions");
            return r.p("appSysId").equals(s(school(), "schoolId")) && v.size() > 0
                    ? o("code", 0, "msg", "成功", "data", v.get(v.size() - 1)) : o("code", 1, "msg", "暂无版本信息", "data", null);
        });
        on("/api/version/history", r -> {
            JsonArray v = d.arr("versions"), l = new JsonArray();
            for (int i = v.size() - 1; i >= 0; i--) {
                l.add(v.get(i));
            }
            return r.p("appSysId").equals(s(school(), "schoolId")) && l.size() > 0
                    ? o("code", 0, "msg", "成功", "data", l) : o("code", 1, "msg", "暂无版本信息", "data", null);
        });
        on("/files/", r -> {
            String name = r.path.substring(7);
            byte[] b = d.files.get(name);
            String type = URLConnection.guessContentTypeFromName(name);
            Raw w = b == null ? null : raw(200, type != null ? type : name.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "application/octet-stream", b);
            if (w != null) {
                w.headers.put("Content-Disposition", "attachment; filename=" + URLEncoder.encode(name, UTF_8));
            }
            return w;
        });
        on("/icon/", r -> raw(200, "image/png", png(r.path)));
        on("/web/", r -> page(r.path.substring(5)));
        on("/collection", r -> page("收藏 " + r.p("collectionTitle")));
        on("/api/zfMobile/saveIMEI", r -> device(o("account", r.p("account"), "sjsbh", r.p("sjsbh"))));
        on("/api/zfMobile/checkIMEI", r -> {
            JsonObject dev = d.find("devices", "account", r.p("account"));
            return o("code", "200", "message", "成功", "data", dev != null && r.p("sjsbh").equals(s(dev, "sjsbh")));
        });
        on("/api/zfMobile/unbindIMEI", r -> device(o("account", r.p("account"))));
        on("/api/zfMobile/saveDevice", r -> {
            device(o("account", r.p("userId"), "sjsbh", r.p("registerId"), "model", r.p("model"), "systemName", r.p("systemName"),
                    "systemVersion", r.p("systemVersion"), "appVersion", r.p("appVersion")));
            return o("code", 0, "msg", "成功");
        });
        Route notice = r -> {
            for (String id : ids(r.p("id") + "," + r.p("ids"))) {
                JsonObject n = d.find("notices", "id", id);
                if (n != null) {
                    n.addProperty("read", true);
                }
            }
            return o("code", "200", "message", "成功");
        };
        on("/api/xzgy/updateStatus", notice);
        on("/api/mymessage/updateStatus", notice);

        on("/cas/mobile/getWxQQId", r -> client(r) ? o("code", "200", "qq", s(d.map("wxqq"), "qq"), "weixin", s(d.map("wxqq"), "weixin"))
                : o("code", "40001", "message", msg("40001")));
        on("/cas/mobile/getAccessToken", r -> {
            JsonObject u = d.user(r.p("username"));
            String err = !client(r) ? "40001" : u == null ? "40003" : !pw(u, r.p("password")) ? "40002" : null;
            return err != null ? o("code", err, "access_token", "", "message", msg(err))
                    : o("code", "200", "access_token", d.token(s(u, "userId")), "message", "登录成功");
        });
        on("/cas/mobile/getUserInfo", r -> {
            JsonObject u = d.user(d.who(r.p("access_token")));
            return u == null ? o("code", "40004", "message", msg("40004")) : o("code", "200", "message", "成功", "data", d.pub(u));
        });
        Route check = r -> {
            String t = d.who(r.p("access_token")) != null ? r.p("access_token") : d.who(r.p("mobileBT")) != null ? r.p("mobileBT") : null;
            return t == null ? o("code", "40004", "message", msg("40004")) : o("code", "200", "access_token", t, "message", "成功");
        };
        on("/cas/mobile/validateAccessToken", check);
        on("/cas/mobile/refreshAccessToken", check);
        on("/cas/mobile/getAccessTokenByQQ", r -> third(r, "qqOpenId", "sjqq", r.p("openId"), r.p("nickName"), r.p("headImgurl")));
        on("/cas/mobile/getAccessTokenByWx", r -> third(r, "wxOpenId", "sjwx", r.p("code"), "微信用户", ""));
        on("/cas/mobile/bindAccount", r -> {
            JsonObject u = d.user(r.p("username"));
            String key = "sjwx".equals(r.p("bindType")) ? "wxOpenId" : "qqOpenId";
            JsonObject other = d.find("users", key, r.p("openId"));
            if (u == null || !pw(u, r.p("password"))) {
                return o("code", "40002", "message", msg("40002"));
            }
            if (r.p("openId").isEmpty() || other != null && other != u) {
                return o("code", "40012", "message", "该第三方账号已绑定其他用户");
            }
            u.addProperty(key, r.p("openId"));
            return o("code", "200", "message", "绑定成功", "yhm", s(u, "userId"), "access_token", d.token(s(u, "userId")));
        });
        on("/cas/mobile/getBindAccuntList", r -> {
            JsonObject u = d.user(r.p("username"));
            return u == null ? o("code", "40003", "message", msg("40003")) : o("code", "200", "sfbdsjqq",
                    s(u, "qqOpenId").isEmpty() ? "0" : "1", "sfbdsjwx", s(u, "wxOpenId").isEmpty() ? "0" : "1");
        });
        on("/cas/mobile/unBindAccount", r -> {
            JsonObject u = d.user(r.p("username"));
            return u == null || u.remove("sjwx".equals(r.p("bindType")) ? "wxOpenId" : "qqOpenId") == null
                    ? o("code", "40013", "message", "未绑定该账号") : o("code", "200", "message", "解绑成功");
        });
        on("/cas/login", r -> {
            String u = d.who(r.p("access_token"));
            if (u == null) {
                return page("统一身份认证");
            }
            String ticket = "TGT-" + d.token(u);
            d.map("tickets").addProperty(ticket, u);
            Raw w = page("已登录");
            if (!r.p("service").isEmpty()) {
                w.status = 302;
                w.headers.put("Location", r.p("service"));
            }
            w.headers.put("Set-Cookie", "iPlanetDirectoryPro=" + ticket + "; Path=/");
            return w;
        });
        on("/cas/v2/delTicket", r -> o("code", "200", "message", d.map("tickets").remove(r.p("iPlanetDirectoryPro")) != null ? "已注销" : "无此票据"));

        on("/portal/api/ydkpbj/getToken", r -> {
            JsonObject u = d.user(r.p("username"));
            String code = u == null ? "40003" : !pw(u, r.p("password")) ? "40002" : s(u, "portalCode").isEmpty() ? "200" : s(u, "portalCode");
            JsonObject t = o("code", code, "status", code.equals("200") ? "登录成功" : code.equals("40010") ? "请修改初始密码"
                    : code.equals("40021") ? "请绑定手机号" : msg(code));
            if (code.equals("200") || code.equals("40021")) {
                t.addProperty("access_token", d.token(s(u, "userId")));
                t.addProperty("yhm", s(u, "userId"));
            }
            if (code.equals("40010")) {
                t.addProperty("modifyPwdUrl", d.base + "/web/modifyPwd");
            } else if (code.equals("40021")) {
                t.addProperty("directUrl", d.base + "/web/bindPhone");
            }
            return o("data", t, "error_code", "0", "message", s(t, "status"));
        });
        on("/portal/api/ydkpbj/getUserToken", r -> {
            JsonObject u = d.user(dec(r.h("userSecret")));
            return u == null ? o("data", null, "error_code", "40003", "message", msg("40003")) : o("data", o("code", "200",
                    "access_token", d.token(s(u, "userId")), "yhm", s(u, "userId"), "status", "登录成功"), "error_code", "0", "message", "成功");
        });
        on("/portal/api/ydkpbj/getNagivateData", r -> {
            String u = d.who(r.h("ZFMobileToken"));
            JsonElement mine = u == null ? null : d.map("userNavigate").get(u);
            return u == null ? o("data", null, "error_code", "40004", "message", msg("40004")) : o("data", o("data", o("roleNavigate",
                    d.arr("navigation"), "userNavigate", mine == null ? new JsonArray() : mine)), "error_code", "0", "message", "成功");
        });
        on("/portal/api/ydkpbj/saveUserNavigate", r -> {
            String u = d.who(r.h("ZFMobileToken"));
            JsonElement l = JsonParser.parseString(r.p("navigateData").isEmpty() ? "[]" : r.p("navigateData"));
            if (u != null && (!l.isJsonArray() || l.getAsJsonArray().size() < 2)) {
                return o("data", o("code", "1", "status", "至少保留两个模块"), "error_code", "0", "message", "至少保留两个模块");
            }
            if (u != null) {
                d.map("userNavigate").add(u, l);
            }
            return portal(r, u, "保存成功");
        });
        on("/portal/api/ydkpbj/deleteUserNavigate", r -> {
            String u = d.who(r.h("ZFMobileToken"));
            if (u != null) {
                d.map("userNavigate").remove(u);
            }
            return portal(r, u, "已恢复默认");
        });
        on("/portal/api/digital/card/info/for/chat", r -> {
            JsonObject c = card(dec(r.p("yhm")));
            return c == null ? o("error_code", 404, "message", "名片不存在") : o("error_code", 0, "message", "成功", "data", c);
        });
        on("/portal/api/digital/card/add/visit/record", r -> {
            d.arr("visits").add(o("owner", dec(r.p("bfwz")), "visitor", dec(r.p("fwz")), "fwly", r.p("fwly"), "fwsj", Store.time(Store.now())));
            return o("error_code", 0, "message", "成功");
        });
        on("/portal/api/digital/card/visit/statistical", r -> o("error_code", 0, "message", "成功", "data",
                o("visitCount", count("visits", dec(r.p("yhm"))), "shareCount", count("shares", dec(r.p("yhm"))))));
        on("/portal/api/digital/card/add/share/record", r -> {
            String u = dec(r.p("bfxz"));
            if (card(u) == null) {
                return o("error_code", 404, "message", "名片不存在");
            }
            d.arr("shares").add(o("owner", u, "fxz", dec(r.p("fxz")), "fxmb", r.p("fxmb"), "fxsj", Store.time(Store.now())));
            return o("error_code", 0, "message", "成功", "data", o("h5Url", d.base + "/web/card/" + u));
        });
    }

    private JsonObject request(String from, String to) {
        for (JsonElement e : store.arr("requests")) {
            JsonObject q = e.getAsJsonObject();
            if (from.equals(s(q, "sender")) && to.equals(s(q, "receiver"))) {
                return q;
            }
        }
        return null;
    }

    private JsonObject group(Req r, boolean leader) {
        JsonObject g = store.group(r.p("groupId"));
        String u = r.p("userId").isEmpty() ? r.p("sender") : r.p("userId");
        return g == null || !store.members(s(g, "groupId")).contains(u) || leader && !u.equals(s(g, "groupLeader")) ? null : g;
    }

    private static String names(Store d, List<String> ids) {
        List<String> l = new ArrayList<>();
        ids.forEach(id -> l.add(d.xm(id)));
        return String.join("、", l);
    }

    private static JsonObject target(String name, String header, String chatKey, String userId, String groupId) {
        return o("name", name, "header", header, "chatKey", chatKey, "userId", userId, "groupId", groupId,
                "messageType", groupId.isEmpty() ? "3" : "4", "hasSelected", false);
    }

    private static boolean kind(String type, String format) {
        switch (type) {
            case "2":
                return format.matches("4|12");
            case "3":
                return format.equals("5");
            case "4":
                return format.matches("7|8|9|11|14");
            default:
                return true;
        }
    }

    /**
     * Chat-history search, latest first: "search" in content or sender name, "searchType" ("2"
     * images, "3" files, "4" cards and links), "startDatetime", "senders", and "dateTime": the end
     * time, or on load-more the cursor this reply hands out.
     */
    private Object search(String chatKey, Req r) {
        String key = r.p("search"), type = r.p("searchType"), start = r.p("startDatetime"), end = r.p("dateTime");
        List<String> senders = ids(r.p("senders"));
        boolean cursor = end.matches("\\d+");
        List<JsonObject> all = store.chat(chatKey), hits = new ArrayList<>();
        int from = cursor ? Integer.parseInt(end) : all.size(), next = from, total = 0, size = r.i("pageSize", 50);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i);
            String t = s(m, "createdTime");
            if (s(m, "method").matches("2|5|7|8|10") || !kind(type, s(m, "format"))
                    || !s(m, "content").contains(key) && !s(m, "name").contains(key) || !start.isEmpty() && t.compareTo(start) < 0
                    || !cursor && !end.isEmpty() && t.substring(0, Math.min(t.length(), end.length())).compareTo(end) > 0
                    || !senders.isEmpty() && !senders.contains(s(m, "sender"))) {
                continue;
            }
            total++;
            if (i < from && hits.size() < size) {
                hits.add(m);
                next = i;
            }
        }
        return ok(o("orders", hits, "dateTime", String.valueOf(next), "total", total));
    }

    private void chatRoutes() {
        Store d = store;
        chat("api/message/getTargetUserinfo", r -> {
            String me = r.p("userId"), t = r.p("targetUserId");
            JsonObject u = d.user(t);
            return u == null ? fail("用户不存在") : ok(o("isfriend", d.isFriend(me, t), "chatKey", Store.chatKey(me, t), "user", d.pub(u)));
        });
        chat("api/message/saveUserinfo", r -> {
            JsonObject u = d.user(r.p("userId"));
            if (u == null) {
                return fail("用户不存在");
            }
            String[][] keys = {{"xm", "xm"}, {"avatar", "avatar"}, {"image", "avatar"}, {"sjhm", "sjhm"}, {"phone", "sjhm"}, {"dzyx", "dzyx"}, {"email", "dzyx"}};
            for (String[] k : keys) {
                if (r.p.containsKey(k[0])) {
                    u.addProperty(k[1], r.p(k[0]));
                }
            }
            return ok(d.pub(u));
        });
        chat("api/chatMessage/getChatKey", r -> ok(o("chatKey", Store.chatKey(r.p("sender"), r.p("receiver")))));
        chat("api/message/hasJoinedGroup", r -> ok(d.members(r.p("groupId")).contains(r.p("userId"))));
        chat("api/message/fileUpload", r -> r.file == null ? fail("没有上传文件") : ok(d.upload(r.fileName, r.file)));
        chat("api/message/getUserFriendV2", r -> ok(o("totalList", d.friends(r.p("userId")))));
        chat("api/message/getUserReceiveList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : d.arr("requests")) {
                JsonObject q = e.getAsJsonObject();
                if (r.p("userId").equals(s(q, "receiver"))) {
                    l.add(0, o("sender", s(q, "sender"), "xm", d.xm(s(q, "sender")), "avatar", s(d.user(s(q, "sender")), "avatar"),
                            "contentstatus", s(q, "contentstatus"), "createdTime", s(q, "createdTime")));
                }
            }
            return ok(l);
        });
        chat("api/message/refuseUser", r -> {
            JsonObject q = request(r.p("addSendUser"), r.p("userId"));
            if (q != null) {
                q.addProperty("contentstatus", r.p("contentStatus").isEmpty() ? "2" : r.p("contentStatus"));
            }
            return q == null ? fail("好友申请不存在") : ok(null);
        });
        chat("api/message/deleteUserReceive", r -> {
            JsonObject q = request(r.p("addSendUser"), r.p("userId"));
            return q == null || !d.arr("requests").remove(q) ? fail("好友申请不存在") : ok(null);
        });
        chat("api/message/getTopJgxx", r -> ok(o("bmmc", s(d.arr("depts").get(0).getAsJsonObject(), "bmmc"),
                "bmdm", s(d.arr("depts").get(0).getAsJsonObject(), "bmdm"))));
        chat("api/message/getJgUserListNew", r -> {
            JsonArray deps = new JsonArray(), users = new JsonArray();
            for (JsonElement e : d.arr("depts")) {
                if (r.p("fid").equals(s(e.getAsJsonObject(), "fid"))) {
                    deps.add(e);
                }
            }
            for (JsonElement e : d.arr("users")) {
                if (r.p("fid").equals(s(e.getAsJsonObject(), "bmdm"))) {
                    users.add(d.pub(e.getAsJsonObject()));
                }
            }
            return ok(o("jgList", deps, "userList", users));
        });
        Route people = r -> {
            String me = r.p("userId"), key = r.p("search");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : d.friends(me)) {
                if (s(f, "xm").contains(key) || s(f, "userId").contains(key)) {
                    l.add(target(s(f, "xm"), s(f, "avatar"), Store.chatKey(me, s(f, "userId")), s(f, "userId"), ""));
                }
            }
            for (JsonElement e : d.arr("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (d.members(s(g, "groupId")).contains(me) && s(g, "name").contains(key)) {
                    l.add(target(s(g, "name"), s(g, "avatar"), s(g, "groupId"), "", s(g, "groupId")));
                }
            }
            return ok(l);
        };
        chat("api/chatMessage/searchForPeople", people);
        chat("api/message/searchForPeople", people);
        chat("api/message/forwardConversation", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : d.conversations(r.p("userId"))) {
                if (s(c, "messageType").matches("3|4")) {
                    l.add(target(s(c, "name"), s(c, "senderHeader"), s(c, "chatKey"), s(c, "userId"), s(c, "groupId")));
                }
            }
            return ok(l);
        });

        chat("api/message/send", r -> {
            String me = r.p("sender"), to = r.p("receiver"), gid = r.p("groupId");
            switch (r.p("method")) {
                case "1": {
                    if (d.user(to) == null || me.equals(to) || d.isFriend(me, to)) {
                        return fail(d.user(to) == null || me.equals(to) ? "用户不存在" : "你们已经是好友");
                    }
                    d.arr("requests").remove(request(me, to) == null ? new JsonObject() : request(me, to));
                    d.arr("requests").add(o("sender", me, "receiver", to, "contentstatus", "0", "createdTime", Store.time(Store.now())));
                    return ok(null);
                }
                case "2": {
                    JsonObject g = gid.isEmpty() ? null : group(r, false);
                    List<String> add = new ArrayList<>();
                    for (String id : ids(to)) {
                        if (d.user(id) != null && !id.equals(me) && !add.contains(id) && !d.members(gid).contains(id)) {
                            add.add(id);
                        }
                    }
                    if (!gid.isEmpty() && g == null || add.size() < (g == null ? 2 : 1)) {
                        return fail(!gid.isEmpty() && g == null ? "群聊不存在" : g == null ? "至少选择两位好友" : "所选成员已在群聊中");
                    }
                    if (g == null) {
                        int n = 1001;
                        while (d.group("g" + n) != null) {
                            n++;
                        }
                        List<String> all = new ArrayList<>(add);
                        all.add(0, me);
                        g = o("groupId", "g" + n, "name", names(d, all.subList(0, 3)), "avatar", d.base + "/icon/g" + n + ".png",
                                "groupLeader", me, "bmys", "", "members", new JsonArray());
                        d.arr("groups").add(g);
                        g.getAsJsonArray("members").add(me);
                    }
                    add.forEach(g.getAsJsonArray("members")::add);
                    d.tip(me, "", s(g, "groupId"), "2", d.xm(me) + "邀请" + names(d, add) + "加入了群聊");
                    return ok(gid.isEmpty() ? o("groupId", s(g, "groupId"), "name", s(g, "name"), "avatar", s(g, "avatar")) : null);
                }
                case "5": {
                    JsonObject g = group(r, false);
                    if (g == null || me.equals(s(g, "groupLeader"))) {
                        return fail(g == null ? "不在群聊中" : "群主请先转让群主再退出");
                    }
                    g.getAsJsonArray("members").remove(new JsonPrimitive(me));
                    d.tip(me, "", gid, "5", d.xm(me) + "退出了群聊");
                    return ok("退出成功");
                }
                case "6":
                    if (!d.isFriend(me, to)) {
                        return fail("对方不是你的好友");
                    }
                    d.arr("friends").remove(d.pair(me, to));
                    return ok("删除成功");
                case "7": {
                    JsonObject q = request(to, me);
                    if (q == null) {
                        return fail("好友申请不存在");
                    }
                    q.addProperty("contentstatus", "1");
                    if (!d.isFriend(me, to)) {
                        d.arr("friends").add(Store.GSON.toJsonTree(new String[]{me, to}));
                    }
                    d.tip(me, to, "", "7", "我们已经是好友了，开始聊天吧");
                    return ok(null);
                }
                case "8": {
                    String err = d.recall(r.p("id"), me);
                    return err == null ? ok(null) : fail(err);
                }
                default: {
                    JsonObject m = new JsonObject();
                    r.p.forEach(m::addProperty);
                    String err = d.refuse(m, me);
                    if (err != null) {
                        return fail(err);
                    }
                    JsonObject saved = d.save(m);
                    d.relay(saved, true, false);
                    return ok(saved);
                }
            }
        });
        chat("api/message/getUserGroupModels", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : d.arr("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (d.members(s(g, "groupId")).contains(r.p("userId"))) {
                    l.add(o("groupId", s(g, "groupId"), "name", s(g, "name"), "avatar", s(g, "avatar")));
                }
            }
            return ok(l);
        });
        chat("api/message/getGroup", r -> {
            JsonObject g = group(r, false);
            if (g == null) {
                return o("code", 404, "success", false, "message", "群聊不存在或你已不在群聊中");
            }
            JsonArray users = new JsonArray();
            for (String id : d.members(s(g, "groupId"))) {
                users.add(d.pub(d.user(id)));
            }
            JsonObject detail = g.deepCopy();
            detail.remove("members");
            detail.add("users", users);
            return ok(detail);
        });
        chat("api/message/dismissGroup", r -> {
            JsonObject g = group(r, true);
            if (g == null) {
                return fail("只有群主可以解散群聊");
            }
            d.tip(r.p("userId"), "", s(g, "groupId"), "10", "群主解散了群聊");
            d.arr("groups").remove(g);
            return ok("解散成功");
        });
        chat("api/message/saveUserforgroup", r -> {
            JsonObject g = group(r, false);
            if (g == null || r.p("name").trim().isEmpty()) {
                return fail(g == null ? "不在群聊中" : "群名称不能为空");
            }
            g.addProperty("name", r.p("name").trim());
            d.tip(r.p("userId"), "", s(g, "groupId"), "10", d.xm(r.p("userId")) + "修改群名为“" + s(g, "name") + "”");
            return ok("修改成功");
        });
        chat("api/message/removerUserOfGroup", r -> {
            JsonObject g = group(r, true);
            List<String> out = new ArrayList<>();
            for (String id : ids(r.p("personIds"))) {
                if (g != null && !id.equals(r.p("userId")) && g.getAsJsonArray("members").remove(new JsonPrimitive(id))) {
                    out.add(id);
                }
            }
            if (out.isEmpty()) {
                return fail(g == null ? "只有群主可以移除成员" : "请选择要移除的成员");
            }
            d.tip(r.p("userId"), "", s(g, "groupId"), "5", d.xm(r.p("userId")) + "将" + names(d, out) + "移出了群聊");
            return ok("移除成功");
        });
        chat("api/message/saomaGroup", r -> {
            JsonObject g = d.group(r.p("groupId"));
            String me = r.p("userId");
            if (g == null || d.user(me) == null) {
                return fail("群聊不存在");
            }
            if (!d.members(s(g, "groupId")).contains(me)) {
                g.getAsJsonArray("members").add(me);
                d.tip(me, "", s(g, "groupId"), "2", d.xm(me) + "通过" + ("lj".equals(r.p("type")) ? "群链接" : "群二维码") + "加入了群聊");
            }
            return ok(o("groupId", s(g, "groupId"), "name", s(g, "name"), "avatar", s(g, "avatar")));
        });
        chat("api/message/appointGroupLeader", r -> {
            JsonObject g = group(r, true);
            String me = r.p("userId"), p = r.p("personId");
            if (g == null || p.equals(me) || !d.members(s(g, "groupId")).contains(p)) {
                return fail(g == null ? "只有群主可以转让群主" : "请选择一位群成员");
            }
            g.addProperty("groupLeader", p);
            boolean exit = "true".equals(r.p("isExit"));
            if (exit) {
                g.getAsJsonArray("members").remove(new JsonPrimitive(me));
            }
            d.tip(me, "", s(g, "groupId"), exit ? "5" : "10", d.xm(me) + (exit ? "退出了群聊，" + d.xm(p) + "成为新群主" : "将群主转让给" + d.xm(p)));
            return ok("委任成功");
        });
        chat("api/message/recommendUserNew", r -> {
            JsonObject f = d.user(r.p("friendId"));
            String gid = r.p("groupId"), type = gid.isEmpty() ? "3" : "4";
            if (f == null) {
                return fail("用户不存在");
            }
            JsonObject m = o("id", r.p("id"), "sender", r.p("userId"), "receiver", gid.isEmpty() ? r.p("receiver") : "", "groupId", gid,
                    "messageType", type, "method", type, "format", "7", "content", Store.GSON.toJson(o("userId", s(f, "userId"), "xm", s(f, "xm"), "avatar", s(f, "avatar"))));
            String err = d.refuse(m, r.p("userId"));
            if (err != null) {
                return fail(err);
            }
            JsonObject saved = d.save(m);
            d.relay(saved, true, false);
            return ok(saved);
        });
        chat("api/message/mergeForwardMessage", r -> {
            String id = "M" + (d.map("merges").size() + 1);
            d.map("merges").addProperty(id, r.p("contentText"));
            return ok(o("mergeId", id));
        });
        chat("api/message/getMergeForward", r -> d.map("merges").has(r.p("id")) ? ok(o("contentText", s(d.map("merges"), r.p("id")))) : fail("记录不存在"));
        chat("api/chatMessage/getMessageList", r -> ok(page(d.conversations(r.p("userId")), r, 20)));
        Route history = r -> {
            List<JsonObject> l = d.chat(r.p("chatKey").isEmpty() ? r.p("groupId") : r.p("chatKey"));
            int n = Math.max(1, r.i("pageSize", 20)), p = Math.max(1, r.i("page", 1));
            return ok(o("items", l.subList(Math.max(0, l.size() - p * n), Math.max(0, l.size() - (p - 1) * n)), "totalCount", l.size()));
        };
        chat("api/chatMessage/getPrivateChat", history);
        chat("api/chatMessage/getGroupChat", history);
        chat("api/chatMessage/fileAssistantList", r -> {
            r.p.put("chatKey", Store.FILE_KEY + r.p("userId"));
            return history.handle(r);
        });
        chat("api/chatMessage/flushRead", r -> {
            d.read(r.p("userId"), r.p("chatKey"));
            return ok(null);
        });
        chat("api/chatMessage/toppingChat", r -> ok(d.flag("pins", r.p("userId") + "|" + r.p("chatKey"), r.p("isTop").matches("1|true"))));
        chat("api/chatMessage/disturbedChat", r -> ok(d.flag("disturbs", r.p("userId") + "|" + r.p("chatKey"), r.p("isDisturb").matches("1|true"))));
        chat("api/chatMessage/oneKeyReadFlow", r -> {
            for (JsonElement e : d.arr("flows")) {
                JsonObject f = e.getAsJsonObject();
                if (r.p("userId").equals(s(f, "userId")) && (r.p("messageId").isEmpty() || r.p("messageId").equals(s(f, "id")))) {
                    f.addProperty("sfyd", "1");
                }
            }
            return ok(null);
        });
        chat("api/chatMessage/getEmailList", r -> {
            List<JsonObject> l = new ArrayList<>();
            JsonArray all = d.arr("emails");
            for (int i = 0; i < all.size(); i++) {
                JsonObject m = all.get(i).getAsJsonObject();
                if (r.p("userId").equals(s(m, "userId"))) {
                    l.add(0, o("content", Store.GSON.toJson(o("zt", s(m, "zt"), "fsrxm", s(m, "fsrxm"), "emailListUrl", d.base + "/web/email/" + i)),
                            "contentType", s(m, "contentType"), "createdTime", s(m, "createdTime")));
                }
            }
            JsonObject p = page(l, r, 10);
            p.addProperty("totalCount", String.valueOf(l.size()));
            p.addProperty("mobileMoreUrl", d.base + "/web/emailList");
            return ok(p);
        });
        chat("api/chatMessage/searchPrivateChat", r -> search(r.p("chatKey"), r));
        chat("api/chatMessage/searchGroupChat", r -> search(r.p("groupId"), r));
        chat("api/chatMessage/searchFileChat", r -> search(r.p("chatKey"), r));
        chat("api/chatMessage/groupAssistantSend", r -> {
            String me = r.p("senderId");
            List<String> to = ids(r.p("receiverIds"));
            List<JsonObject> msgs = new ArrayList<>();
            for (String id : to) {
                JsonObject m = o("sender", me, "receiver", id, "messageType", "3", "method", "3", "format", r.p("format"), "content", r.p("content"));
                if (d.refuse(m, me) != null) {
                    return o("code", 400, "success", false, "message", d.refuse(m, me), "data", null);
                }
                msgs.add(m);
            }
            if (msgs.isEmpty() || r.p("content").isEmpty()) {
                return o("code", 400, "success", false, "message", msgs.isEmpty() ? "请选择接收人" : "内容不能为空", "data", null);
            }
            msgs.forEach(m -> d.relay(d.save(m), true, false));
            d.arr("assistant").add(o("userId", me, "format", r.p("format"), "content", r.p("content"), "receiverIds", Store.GSON.toJson(to),
                    "receiverNames", names(d, to), "createdTime", Store.time(Store.now())));
            return ok("发送成功");
        });
        chat("api/chatMessage/groupAssistantList", r -> ok(page(d.assistant(r.p("userId")), r, 10)));
        chat("api/chatMessage/cleanGroupAssistant", r -> {
            JsonArray a = d.arr("assistant");
            for (int i = a.size() - 1; i >= 0; i--) {
                if (r.p("userId").equals(s(a.get(i).getAsJsonObject(), "userId"))) {
                    a.remove(i);
                }
            }
            return ok(null);
        });
    }
}
