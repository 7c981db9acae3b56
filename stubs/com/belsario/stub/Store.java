/* Backend stand-in (the school's servers): the in-memory store of StubServer, seeded from seed.json. */
package com.belsario.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything lives in {@link #db}, the parsed seed plus the state the calls add (pins, reads,
 * merges...), so a test can read or change any of it. Callers hold the store's lock.
 */
public class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    public static final String FILE_KEY = "FILE_SEND_ASSISTANT:KEY:";
    public JsonObject db;
    /** token -> user id, for every token a login hands out; the push socket binds with them too. */
    public final Map<String, String> tokens = new HashMap<>();
    /** name -> bytes, served at /files/name. */
    public final Map<String, byte[]> files = new HashMap<>();
    PushServer push;
    String base;

    void load(String base, int pushPort) {
        this.base = base;
        db = JsonParser.parseString(seed().replace("${base}", base).replace("${push}", String.valueOf(pushPort))).getAsJsonObject();
        for (String k : new String[]{"pins", "disturbs", "visits", "shares", "devices"}) {
            db.add(k, new JsonArray());
        }
        for (String k : new String[]{"reads", "merges", "userNavigate", "tickets"}) {
            db.add(k, new JsonObject());
        }
        tokens.clear();
        files.clear();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        for (JsonElement e : arr("messages")) {
            fill(e.getAsJsonObject());
        }
    }

    private static String seed() {
        try {
            Path p = Paths.get(System.getProperty("newyngt.seed", "stubs/com/belsario/stub/seed.json"));
            if (Files.exists(p)) {
                return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            }
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json not found: run from the project root or set newyngt.seed", e);
        }
    }

    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long now() {
        return Instant.now().toEpochMilli();
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    public JsonArray arr(String k) {
        return db.getAsJsonArray(k);
    }

    public JsonObject map(String k) {
        return db.getAsJsonObject(k);
    }

    public JsonObject school() {
        return map("school");
    }

    JsonObject find(String list, String key, String val) {
        for (JsonElement e : arr(list)) {
            if (val != null && !val.isEmpty() && val.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject user(String id) {
        return find("users", "userId", id);
    }

    public JsonObject group(String id) {
        return find("groups", "groupId", id);
    }

    public String xm(String id) {
        JsonObject u = user(id);
        return u == null ? id : s(u, "xm");
    }

    /** A user as the clients see one: no password, no bindings. */
    public JsonObject pub(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userId", "xm", "avatar", "sjhm", "dzyx", "bmmc", "bmdm", "rxsj"}) {
            o.addProperty(k, s(u, k));
        }
        return o;
    }

    public String token(String userId) {
        String t = "T" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    public String who(String token) {
        return token == null ? null : tokens.get(token);
    }

    public static List<String> list(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsString());
        }
        return l;
    }

    public List<String> members(String groupId) {
        JsonObject g = group(groupId);
        return g == null ? new ArrayList<>() : list(g.getAsJsonArray("members"));
    }

    int pair(String a, String b) {
        JsonArray f = arr("friends");
        for (int i = 0; i < f.size(); i++) {
            List<String> p = list(f.get(i).getAsJsonArray());
            if (p.contains(a) && p.contains(b) && !a.equals(b)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isFriend(String a, String b) {
        return pair(a, b) >= 0;
    }

    public List<JsonObject> friends(String u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr("users")) {
            if (isFriend(u, s(e.getAsJsonObject(), "userId"))) {
                l.add(pub(e.getAsJsonObject()));
            }
        }
        return l;
    }

    /** Adds or drops v in the string list k; answers whether it was there. */
    public boolean flag(String k, String v, Boolean on) {
        JsonArray a = arr(k);
        boolean had = list(a).contains(v);
        if (on != null && on != had) {
            if (on) {
                a.add(v);
            } else {
                a.remove(a.get(list(a).indexOf(v)));
            }
        }
        return had;
    }

    public static String chatKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + ":KEY:" + b : b + ":KEY:" + a;
    }

    /** Fills what a stored message has and a client may leave out. */
    JsonObject fill(JsonObject m) {
        String from = s(m, "sender"), type = s(m, "messageType");
        if (s(m, "id").isEmpty()) {
            m.addProperty("id", String.valueOf(now() * 100 + arr("messages").size() % 100));
        }
        if (s(m, "createdTime").isEmpty()) {
            m.addProperty("createdTime", time(now()));
        }
        if (!m.has("timestamp") || m.get("timestamp").getAsLong() <= 0) {
            try {
                m.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(m, "createdTime")).getTime());
            } catch (Exception e) {
                m.addProperty("timestamp", now());
            }
        }
        if (s(m, "chatKey").isEmpty()) {
            m.addProperty("chatKey", "4".equals(type) ? s(m, "groupId") : "7".equals(type) ? FILE_KEY + from : chatKey(from, s(m, "receiver")));
        }
        if (s(m, "title").isEmpty()) {
            m.addProperty("title", "4".equals(type) ? "群聊消息" : "7".equals(type) ? "文件传输消息" : "普通消息");
        }
        JsonObject u = user(from);
        if (u != null && s(m, "name").isEmpty()) {
            m.addProperty("name", s(u, "xm"));
        }
        if (u != null && s(m, "senderHeader").isEmpty()) {
            m.addProperty("senderHeader", s(u, "avatar"));
        }
        m.addProperty("notReceived", false);
        m.addProperty("showFailure", false);
        return m;
    }

    /** Why user may not send m, or null. */
    String refuse(JsonObject m, String user) {
        if (!user.equals(s(m, "sender"))) {
            return "发送者与登录用户不符";
        }
        if ("4".equals(s(m, "messageType"))) {
            return members(s(m, "groupId").isEmpty() ? s(m, "chatKey") : s(m, "groupId")).contains(user) ? null : "不在群聊中";
        }
        return "7".equals(s(m, "messageType")) || user(s(m, "receiver")) != null ? null : "接收者不存在";
    }

    public JsonObject save(JsonObject in) {
        JsonObject m = fill(in.deepCopy());
        arr("messages").add(m);
        return m;
    }

    List<String> receivers(JsonObject m) {
        String from = s(m, "sender");
        List<String> r = new ArrayList<>();
        if ("7".equals(s(m, "messageType"))) {
            return r;
        }
        JsonObject g = group(s(m, "groupId").isEmpty() ? s(m, "chatKey") : s(m, "groupId"));
        if (g != null) {
            r.addAll(list(g.getAsJsonArray("members")));
        } else {
            r.add(s(m, "receiver"));
        }
        r.remove(from);
        return r;
    }

    /** Pushes m to its online receivers (and to the sender too when all). */
    public void relay(JsonObject m, boolean ackSender, boolean all) {
        List<String> to = receivers(m);
        if (all) {
            to.add(s(m, "sender"));
        }
        for (String r : to) {
            if (r.isEmpty()) {
                continue;
            }
            if (push != null) {
                push.send(r, o("type", "message", "message", m));
            }
        }
        if (ackSender && push != null) {
            push.send(s(m, "sender"), o("type", "ack", "message", m));
        }
    }

    /** A notice from the server into a chat (group changes, new friends), seen by every party. */
    public JsonObject tip(String sender, String receiver, String groupId, String method, String text) {
        boolean group = !groupId.isEmpty();
        JsonObject m = save(o("sender", sender, "receiver", group ? "" : receiver, "groupId", groupId, "messageType",
                group ? "4" : "3", "method", method, "format", "3", "content", text));
        relay(m, false, true);
        return m;
    }

    public String recall(String id, String by) {
        JsonObject m = find("messages", "id", id);
        if (m == null || !by.equals(s(m, "sender"))) {
            return m == null ? "消息不存在" : "只能撤回自己的消息";
        }
        m.addProperty("extra", GSON.toJson(o("recall", o("content", s(m, "content")))));
        m.addProperty("content", xm(by) + "撤回了一条消息");
        m.addProperty("method", "8");
        relay(m, false, true);
        return null;
    }

    int mark(String u, String chatKey) {
        JsonElement e = map("reads").get(u + "|" + chatKey);
        return e == null ? 0 : e.getAsInt();
    }

    public void read(String u, String chatKey) {
        map("reads").addProperty(u + "|" + chatKey, arr("messages").size());
    }

    boolean involves(String u, JsonObject m) {
        JsonObject g = group(s(m, "chatKey"));
        return g != null || "4".equals(s(m, "messageType")) ? g != null && list(g.getAsJsonArray("members")).contains(u)
                : u.equals(s(m, "sender")) || u.equals(s(m, "receiver"));
    }

    public int unread(String u, String chatKey) {
        int n = 0;
        JsonArray ms = arr("messages");
        for (int i = mark(u, chatKey); i < ms.size(); i++) {
            JsonObject m = ms.get(i).getAsJsonObject();
            n += chatKey.equals(s(m, "chatKey")) && !u.equals(s(m, "sender")) ? 1 : 0;
        }
        return n;
    }

    /** The chat's messages in order, with hasRead: whether the other side of a single chat read it. */
    public List<JsonObject> chat(String chatKey) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray ms = arr("messages");
        for (int i = 0; i < ms.size(); i++) {
            JsonObject m = ms.get(i).getAsJsonObject();
            if (chatKey.equals(s(m, "chatKey"))) {
                m = m.deepCopy();
                m.addProperty("hasRead", group(chatKey) == null && mark(s(m, "receiver"), chatKey) > i);
                l.add(m);
            }
        }
        return l;
    }

    /**
     * u's conversations, pinned first, then the latest first: each the last message of its chat,
     * with unReadCount, and name/senderHeader/userId (single) or groupId (group) of the chat itself.
     */
    public List<JsonObject> conversations(String u) {
        Map<String, Integer> last = new HashMap<>();
        JsonArray ms = arr("messages");
        for (int i = 0; i < ms.size(); i++) {
            JsonObject m = ms.get(i).getAsJsonObject();
            if (involves(u, m)) {
                last.put(s(m, "chatKey"), i);
            }
        }
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, Integer> e : last.entrySet()) {
            JsonObject c = ms.get(e.getValue()).getAsJsonObject().deepCopy();
            c.addProperty("unReadCount", unread(u, e.getKey()));
            JsonObject g = group(e.getKey());
            String peer = u.equals(s(c, "sender")) ? s(c, "receiver") : s(c, "sender");
            JsonObject who = g != null ? g : user(peer);
            c.addProperty("name", "7".equals(s(c, "messageType")) ? "文件传输助手" : s(who, g != null ? "name" : "xm"));
            c.addProperty("senderHeader", s(who, "avatar"));
            c.addProperty(g != null ? "groupId" : "userId", g != null ? s(g, "groupId") : peer);
            c.addProperty("index", e.getValue());
            l.add(c);
        }
        l.sort((a, b) -> {
            boolean pa = flag("pins", u + "|" + s(a, "chatKey"), null), pb = flag("pins", u + "|" + s(b, "chatKey"), null);
            return pa != pb ? (pa ? -1 : 1) : b.get("index").getAsInt() - a.get("index").getAsInt();
        });
        for (JsonObject c : l) {
            c.remove("index");
        }
        List<JsonObject> sent = assistant(u);
        if (!sent.isEmpty()) {
            JsonObject a = sent.get(0);
            l.add(0, o("chatKey", "GROUP_ASSISTANT:KEY:" + u, "messageType", "6", "name", "群发助手", "format", s(a, "format"),
                    "content", s(a, "content"), "createdTime", s(a, "createdTime"), "unReadCount", 0));
        }
        return l;
    }

    /** u's group-send records, latest first. */
    public List<JsonObject> assistant(String u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr("assistant")) {
            if (u.equals(s(e.getAsJsonObject(), "userId"))) {
                l.add(0, e.getAsJsonObject());
            }
        }
        return l;
    }

    /** Keeps the bytes under a fresh name and answers the FileEntity of the upload reply. */
    public JsonObject upload(String name, byte[] bytes) {
        String stored = (files.size() + 1) + "_" + name.replaceAll("[/\\\\]", "_");
        files.put(stored, bytes);
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String format = ext.matches("png|jpg|jpeg|gif|bmp|webp") ? "4" : ext.matches("amr|mp3|m4a|aac|wav") ? "10" : "5";
        long n = bytes.length;
        String size = n < 1024 ? n + "B" : n < 1 << 20 ? String.format("%.1fKB", n / 1024.0) : String.format("%.1fMB", n / 1048576.0);
        String url;
        try {
            url = base + "/files/" + java.net.URLEncoder.encode(stored, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return o("format", format, "fileUrl", url, "fileName", name, "fileSize", size);
    }
}
