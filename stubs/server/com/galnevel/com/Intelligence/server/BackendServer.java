/*
 * Backend stand-in, not the real backend: a small in-memory HTTP server (JDK com.sun.net.httpserver + Gson) on a
 * loopback port chosen at start. It answers every /v1/... path that ApiRequests calls with the reply shapes the
 * app's callers read (users with verification codes, rooms, devices and their control, scenes, schedules, shares,
 * feedback) and serves uploaded avatars back by GET. State lives in this object. Always HTTP 200; errors are
 * {"errCode":..,"errMsg":".."}; a path that a test has broken (breakPath) answers a raw non-JSON body. The app
 * reaches it through the system property server.url = url(). A WeChat sign-in code is redeemed at WeChat's API, the
 * system property wechat.api.url (WeChatServer here).
 */
package com.galnevel.com.Intelligence.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, JsonObject> scenes = new LinkedHashMap<>();
    private final Map<String, JsonObject> schedules = new LinkedHashMap<>();
    private final List<String[]> shares = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> broken = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in listening at " + new BackendServer().start().url());
    }

    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to put into the system property server.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The verification code last handed out for this phone (what the text message would carry). */
    public synchronized String verifyCode(String phone) {
        return codes.get(phone);
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The stored schedules' cron expressions by schedule id. */
    public synchronized Map<String, String> crons() {
        Map<String, String> crons = new HashMap<>();
        for (JsonObject s : schedules.values()) crons.put(str(s, "id"), str(s, "cron"));
        return crons;
    }

    /** From now on answers the path with this raw body (an error page, a cut-off reply), as a failing backend would. */
    public synchronized void breakPath(String path, String body) {
        broken.put(path, body);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out = uploads.get(path);
        String type = URLConnection.guessContentTypeFromName(path);
        if (broken.containsKey(path)) {
            out = broken.get(path).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (out == null) {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(exchange.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                multipart(body, contentType, p, files);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            out = gson.toJson(answer(path, p, files)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonElement answer(String path, Map<String, String> p, Map<String, byte[]> files) {
        JsonObject me = users.get(p.get("userId"));
        String phone = p.get("phone");
        switch (path) {
            case "/v1/user/getVerifyCode": {
                if (none(phone)) return err(1001, "手机号不能为空");
                boolean check = "true".equals(p.get("check"));
                if (check && byPhone(phone) != null) return err(1002, "手机号已注册");
                if (!check && byPhone(phone) == null) return err(1002, "手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": your verification code is " + code);
                return ok();
            }
            case "/v1/user/reg": {
                if (none(phone)) return err(1001, "手机号不能为空");
                if (byPhone(phone) != null) return err(1002, "手机号已注册");
                if (none(p.get("pwd"))) return err(1009, "密码不能为空");
                if (!codes.remove(phone, p.get("verifyCode"))) return err(1003, "验证码错误");
                passwords.put(uid(newUser(phone)), p.get("pwd"));
                return ok();
            }
            case "/v1/user/login": {
                JsonObject u = byPhone(phone);
                if (u == null || p.get("pwd") == null || !p.get("pwd").equals(passwords.get(uid(u)))) {
                    return err(1004, "账号或密码错误");
                }
                return signIn(u);
            }
            case "/v1/user/thirdPartyLogin": {
                // wechatToken is the WeChat sign-in code: WeChat's API tells whose it is; that openid keys the user.
                String token = wechatOpenid(p.get("wechatToken"));
                if (none(token)) return err(1005, "微信授权失败");
                JsonObject u = null;
                for (JsonObject x : users.values()) if (token.equals(str(x, "wechatToken"))) u = x;
                if (u == null) {
                    u = newUser("");
                    u.addProperty("wechatToken", token);
                }
                return signIn(u);
            }
            case "/v1/user/resetPwd": {
                JsonObject u = byPhone(phone);
                if (u == null) return err(1002, "手机号未注册");
                if (none(p.get("pwd"))) return err(1009, "密码不能为空");
                if (!codes.remove(phone, p.get("verifyCode"))) return err(1003, "验证码错误");
                passwords.put(uid(u), p.get("pwd"));
                return wrap("user", u);
            }
            case "/v1/user/bindUserInfo": {
                if (me == null) return err(1007, "用户不存在");
                if (none(phone)) return err(1001, "手机号不能为空");
                if (byPhone(phone) != null) return err(1002, "手机号已注册");
                if (!codes.remove(phone, p.get("verifyCode"))) return err(1006, "验证码错误");
                me.addProperty("phone", phone);
                JsonObject o = wrap("user", me);
                o.addProperty("code", 200);
                return o;
            }
            case "/v1/user/editProfile": {
                if (me == null) return err(1007, "用户不存在");
                for (String k : new String[]{"name", "email", "avatar", "wechatToken"}) {
                    if (p.containsKey(k)) me.addProperty(k, p.get(k));
                }
                return wrap("user", me);
            }
            case "/v1/user/uploadAvatar": {
                if (me == null) return err(1007, "用户不存在");
                byte[] image = files.get("file");
                if (image == null) return err(1008, "上传失败");
                String name = p.get("file");
                String at = "/uploads/" + uid(me) + "-" + nextId++ + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                uploads.put(at, image);
                me.addProperty("avatar", url() + at);
                return wrap("user", me);
            }
            case "/v1/room/list": {
                if (me == null) return err(1101, "用户不存在");
                JsonArray list = new JsonArray();
                for (JsonObject r : rooms.values()) if (mine(r, me)) list.add(withDevices(r));
                return list;
            }
            case "/v1/room/create": {
                if (me == null) return err(1101, "用户不存在");
                String name = p.get("name");
                if (none(name)) return err(1102, "房间名不能为空");
                for (JsonObject r : rooms.values()) if (mine(r, me) && name.equals(str(r, "name"))) return err(1102, "房间已存在");
                JsonObject r = new JsonObject();
                r.addProperty("id", String.valueOf(nextId++));
                r.addProperty("name", name);
                r.addProperty("sort", 0);
                r.addProperty("userId", uid(me));
                r.addProperty("createDate", now());
                rooms.put(str(r, "id"), r);
                return wrap("room", withDevices(r));
            }
            case "/v1/room/delete": {
                if (owned(rooms, p.get("id"), me) == null) return err(1103, "房间不存在");
                rooms.remove(p.get("id"));
                for (JsonObject d : devices.values()) if (p.get("id").equals(str(d, "roomId"))) d.addProperty("roomId", "");
                return ok();
            }
            case "/v1/device/listWithUnbind": {
                if (me == null) return err(1201, "用户不存在");
                JsonArray list = new JsonArray();
                for (JsonObject d : devices.values()) if (mine(d, me) && owned(rooms, str(d, "roomId"), me) == null) list.add(d);
                return list;
            }
            case "/v1/device/create": {
                if (me == null) return err(1201, "用户不存在");
                String mac = p.get("MAC");
                if (none(mac)) return err(1202, "MAC不能为空");
                for (JsonObject d : devices.values()) if (mac.equalsIgnoreCase(str(d, "MAC"))) return err(1202, "设备已存在");
                if (!isInt(p.get("type"))) return err(1205, "设备类型错误");
                String wifiMac = mac.substring(0, Math.min(12, mac.length()));
                JsonObject d = new JsonObject();
                d.addProperty("id", String.valueOf(nextId++));
                d.addProperty("name", p.get("name"));
                d.addProperty("type", Integer.parseInt(p.get("type")));
                d.addProperty("MAC", mac);
                d.addProperty("parentMAC", wifiMac);
                d.addProperty("roomId", room(p.get("roomId"), me));
                d.addProperty("brand", p.get("brand"));
                d.addProperty("modelName", p.get("modelName"));
                d.addProperty("userId", uid(me));
                JsonObject typeModel = new JsonObject();
                typeModel.addProperty("id", p.get("type"));
                d.add("typeModel", typeModel);
                JsonObject settings = new JsonObject();
                settings.addProperty("wifiMac", wifiMac);
                settings.addProperty("powerStatus", "0");
                settings.addProperty("setTemp", "26");
                settings.addProperty("runMode", "0");
                settings.addProperty("windSpeed", "0");
                settings.addProperty("roomTemp", "25.0");
                JsonObject relay = new JsonObject();
                relay.addProperty("id", "1");
                relay.addProperty("status", "0");
                relay.addProperty("level", "0");
                settings.add("relayState", relay);
                d.add("settings", settings);
                devices.put(str(d, "id"), d);
                return wrap("device", d);
            }
            case "/v1/device/edit": {
                JsonObject d = owned(devices, p.get("id"), me);
                if (d == null) return err(1203, "设备不存在");
                if (p.containsKey("type")) {
                    if (!isInt(p.get("type"))) return err(1205, "设备类型错误");
                    d.addProperty("type", Integer.parseInt(p.get("type")));
                    d.getAsJsonObject("typeModel").addProperty("id", p.get("type"));
                }
                for (String k : new String[]{"MAC", "name", "brand", "modelName"}) {
                    if (p.containsKey(k)) d.addProperty(k, p.get(k));
                }
                if (p.containsKey("room")) d.addProperty("roomId", room(p.get("room"), me));
                return wrap("device", d);
            }
            case "/v1/device/delete": {
                if (owned(devices, p.get("id"), me) == null) return err(1203, "设备不存在");
                devices.remove(p.get("id"));
                return ok();
            }
            case "/v1/device/updateDeviceRoomId": {
                JsonObject d = owned(devices, p.get("id"), me);
                if (d == null) return err(1203, "设备不存在");
                if (!none(p.get("roomId")) && owned(rooms, p.get("roomId"), me) == null) return err(1103, "房间不存在");
                d.addProperty("roomId", room(p.get("roomId"), me));
                JsonObject o = new JsonObject();
                o.addProperty("code", "200");
                o.addProperty("msg", "success");
                return o;
            }
            case "/v1/device/controlAC":
            case "/v1/device/controlFloorHeat":
            case "/v1/device/controlLight":
            case "/v1/device/controlLightDimer": {
                JsonObject d = null;
                for (JsonObject x : devices.values()) if (mine(x, me) && str(x, "MAC").equalsIgnoreCase(p.get("mac"))) d = x;
                if (d == null) return controlErr(1204, "设备不存在");
                try {
                    JsonObject set = JsonParser.parseString(p.get("setting")).getAsJsonObject();
                    JsonObject settings = d.getAsJsonObject("settings");
                    String power = str(set, "powerStatus");
                    // The air conditioner sends "01"/"00", floor heating "1"/"0": only a 0/1 state is stored.
                    if (power != null && power.matches("0?[01]")) settings.addProperty("powerStatus", power.substring(power.length() - 1));
                    for (String k : new String[]{"setTemp", "runMode", "windSpeed"}) copy(set, k, settings, k);
                    if (set.has("relayState")) {
                        JsonObject relay = set.getAsJsonArray("relayState").get(0).getAsJsonObject();
                        copy(relay, "status", settings.getAsJsonObject("relayState"), "status");
                        copy(relay, "level", settings.getAsJsonObject("relayState"), "level");
                    }
                } catch (RuntimeException ex) {
                    return controlErr(1205, "控制参数错误");
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", 200);
                o.addProperty("msg", "control successed");
                return o;
            }
            case "/v1/scene/list": {
                if (me == null) return err(1301, "用户不存在");
                JsonArray list = new JsonArray();
                for (JsonObject s : scenes.values()) if (mine(s, me)) list.add(s);
                return list;
            }
            case "/v1/scene/create": {
                if (me == null) return err(1301, "用户不存在");
                String name = p.get("name");
                if (none(name)) return err(1302, "场景名不能为空");
                for (JsonObject s : scenes.values()) if (mine(s, me) && name.equals(str(s, "name"))) return err(1302, "场景名已存在");
                String status = sceneStatus(p.get("settings"));
                if (status == null) return err(1304, "场景设置格式错误");
                JsonObject s = new JsonObject();
                s.addProperty("id", String.valueOf(nextId++));
                s.addProperty("name", name);
                s.addProperty("userId", uid(me));
                s.addProperty("sort", "0");
                s.addProperty("status", status);
                s.addProperty("createDate", now());
                s.addProperty("settings", p.get("settings"));
                scenes.put(str(s, "id"), s);
                return wrap("scene", s);
            }
            case "/v1/sceneDevice/bulkUpdate": {
                JsonObject s = owned(scenes, p.get("sceneId"), me);
                if (s == null) return err(1303, "场景不存在");
                String status = sceneStatus(p.get("settings"));
                if (status == null) return err(1304, "场景设置格式错误");
                s.addProperty("status", status);
                s.addProperty("settings", p.get("settings"));
                JsonObject o = new JsonObject();
                o.addProperty("id", str(s, "id"));
                o.addProperty("sceneId", str(s, "id"));
                o.addProperty("userId", uid(me));
                o.addProperty("settings", p.get("settings"));
                return wrap("sceneDevice", o);
            }
            case "/v1/scene/delete": {
                if (owned(scenes, p.get("sceneId"), me) == null) return err(1303, "场景不存在");
                scenes.remove(p.get("sceneId"));
                return ok();
            }
            case "/v1/scene/process": {
                JsonObject s = owned(scenes, p.get("sceneId"), me);
                if (s == null) return err(1303, "场景不存在");
                JsonArray list = JsonParser.parseString(str(s, "settings")).getAsJsonObject().getAsJsonArray("devices");
                for (JsonElement e : list != null ? list : new JsonArray()) {
                    JsonObject d = owned(devices, str(e.getAsJsonObject(), "deviceId"), me);
                    JsonObject set = e.getAsJsonObject().getAsJsonObject("deviceSetting");
                    if (d == null || set == null) continue;
                    JsonObject settings = d.getAsJsonObject("settings");
                    int type = d.get("type").getAsInt();
                    if (type == 208 || type == 209) {
                        copy(set, "isOn", settings, "powerStatus");
                        copy(set, "temperature", settings, "setTemp");
                        copy(set, "model", settings, "runMode");
                        copy(set, "speed", settings, "windSpeed");
                    } else if (set.has("readyState") && set.getAsJsonArray("readyState").size() > 0) {
                        JsonObject ready = set.getAsJsonArray("readyState").get(0).getAsJsonObject();
                        copy(ready, "status", settings.getAsJsonObject("relayState"), "status");
                        copy(ready, "level", settings.getAsJsonObject("relayState"), "level");
                    }
                }
                return ok();
            }
            case "/v1/schedule/create": {
                if (me == null) return err(1403, "用户不存在");
                if (!cron(p.get("cron"))) return err(1401, "时间格式错误");
                JsonObject s = new JsonObject();
                s.addProperty("id", String.valueOf(nextId++));
                s.addProperty("userId", uid(me));
                s.addProperty("cron", p.get("cron"));
                s.addProperty("tasks", p.get("tasks"));
                schedules.put(str(s, "id"), s);
                return wrap("schedule", s);
            }
            case "/v1/schedule/edit": {
                JsonObject s = owned(schedules, p.get("id"), me);
                if (s == null) return err(1402, "定时任务不存在");
                if (!cron(p.get("cron"))) return err(1401, "时间格式错误");
                s.addProperty("cron", p.get("cron"));
                s.addProperty("tasks", p.get("tasks"));
                return wrap("schedule", s);
            }
            case "/v1/schedule/delete": {
                if (me == null) return err(1403, "用户不存在");
                // Deleting a schedule that is already gone still succeeds, so its scene can be deleted.
                if (owned(schedules, p.get("id"), me) != null) schedules.remove(p.get("id"));
                return ok();
            }
            case "/v1/share/list": {
                if (me == null) return err(1501, "用户不存在");
                JsonArray join = new JsonArray();
                for (String[] s : shares) {
                    if (!s[0].equals(uid(me))) continue;
                    JsonObject info = new JsonObject();
                    info.addProperty("nickname", str(users.get(s[1]), "name"));
                    info.addProperty("phone", str(users.get(s[1]), "phone"));
                    JsonObject j = new JsonObject();
                    j.addProperty("shareUserId", s[1]);
                    j.add("userInfo", info);
                    join.add(j);
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", 200);
                o.add("join", join);
                return o;
            }
            case "/v1/share/getShareUserInfo": {
                JsonObject u = byPhone(phone);
                if (u == null) return err(1502, "该手机号未注册");
                JsonObject info = new JsonObject();
                info.addProperty("userId", uid(u));
                info.addProperty("name", str(u, "name"));
                info.addProperty("phone", phone);
                JsonObject o = new JsonObject();
                o.addProperty("code", 200);
                o.add("shareUserInfo", info);
                return o;
            }
            case "/v1/share/invite_v2": {
                if (me == null) return err(1501, "用户不存在");
                if (!users.containsKey(p.get("shareUserId"))) return err(1502, "该用户不存在");
                if (share(uid(me), p.get("shareUserId")) >= 0) return err(1503, "已共享给该用户");
                shares.add(new String[]{uid(me), p.get("shareUserId")});
                return ok();
            }
            case "/v1/share/quit": {
                int i = me == null ? -1 : share(uid(me), p.get("shareId"));
                if (i < 0) return err(1504, "共享不存在");
                shares.remove(i);
                return ok();
            }
            case "/v1/feedback/create": {
                if (me == null) return err(1602, "用户不存在");
                if (p.get("content") == null || p.get("content").isEmpty()) return err(1601, "内容不能为空");
                feedback.add(p.get("content"));
                return ok();
            }
            default:
                return err(1000, "接口不存在");
        }
    }

    /** The openid WeChat's API (system property wechat.api.url) gives for a sign-in code, or null. */
    private static String wechatOpenid(String code) {
        // Only grant_type and code are sent; WeChat's own endpoint also requires appid and secret
        // and answers an error object without openid when they are missing, which gives null here.
        try (InputStream in = new URL(System.getProperty("wechat.api.url") + "/sns/oauth2/access_token?grant_type=authorization_code&code="
                + URLEncoder.encode(String.valueOf(code), "UTF-8")).openStream()) {
            return str(JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject(), "openid");
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private JsonObject newUser(String phone) {
        int id = 10000 + nextId++;
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("userId", "u" + id);
        u.add("username", JsonNull.INSTANCE);
        u.addProperty("phone", phone);
        u.addProperty("name", phone);
        for (String k : new String[]{"avatar", "email", "province", "city", "location", "zipCode"}) u.add(k, JsonNull.INSTANCE);
        u.addProperty("status", "1");
        u.addProperty("token", "");
        u.add("geoLocation", JsonNull.INSTANCE);
        for (String k : new String[]{"weiboToken", "wechatToken", "qqToken", "jpushRegID"}) u.addProperty(k, "");
        u.addProperty("regDate", now());
        u.add("context", JsonNull.INSTANCE);
        u.addProperty("lastLogin", "");
        users.put(uid(u), u);
        return u;
    }

    private JsonObject signIn(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString());
        u.addProperty("lastLogin", now());
        return wrap("user", u);
    }

    private JsonObject byPhone(String phone) {
        if (none(phone)) return null;
        for (JsonObject u : users.values()) if (phone.equals(str(u, "phone"))) return u;
        return null;
    }

    private JsonObject withDevices(JsonObject room) {
        JsonObject r = room.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject d : devices.values()) if (str(room, "id").equals(str(d, "roomId"))) list.add(d);
        r.add("deviceList", list);
        return r;
    }

    /** The room id if it names a room of this user, else "" (no room). */
    private String room(String id, JsonObject me) {
        return owned(rooms, id, me) != null ? id : "";
    }

    private int share(String owner, String shareUserId) {
        for (int i = 0; i < shares.size(); i++) {
            if (shares.get(i)[0].equals(owner) && shares.get(i)[1].equals(shareUserId)) return i;
        }
        return -1;
    }

    /** The scene's status from its settings text, or null when the text is no JSON object. */
    private static String sceneStatus(String settings) {
        try {
            JsonObject o = JsonParser.parseString(settings).getAsJsonObject();
            return o.has("status") ? o.get("status").getAsString() : "0";
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static boolean cron(String cron) {
        return cron != null && cron.trim().split("\\s+").length == 6;
    }

    private static boolean isInt(String s) {
        return s != null && s.matches("-?\\d{1,9}");
    }

    private static JsonObject owned(Map<String, JsonObject> map, String id, JsonObject me) {
        JsonObject o = id == null ? null : map.get(id);
        return o != null && mine(o, me) ? o : null;
    }

    private static boolean mine(JsonObject o, JsonObject me) {
        return me != null && uid(me).equals(str(o, "userId"));
    }

    private static String uid(JsonObject user) {
        return str(user, "userId");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Copies a non-empty value, as a string. */
    private static void copy(JsonObject from, String key, JsonObject to, String toKey) {
        String v = str(from, key);
        if (v != null && !v.isEmpty()) to.addProperty(toKey, v);
    }

    private static boolean none(String v) {
        return v == null || v.isEmpty() || "null".equals(v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        return o;
    }

    private static JsonObject err(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", message);
        return o;
    }

    /** Control errors also carry a msg, which the device screen reads before errCode. */
    private static JsonObject controlErr(int code, String message) {
        JsonObject o = err(code, message);
        o.addProperty("msg", "failed");
        return o;
    }

    /** Reads URL-encoded fields (a query or a form body) into p; WeChatServer reads its queries with it too. */
    static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go into p; a file part puts its file name into p and its bytes into files. */
    private static void multipart(byte[] body, String contentType, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            Matcher fileName = FILE_NAME.matcher(head);
            if (fileName.find()) {
                p.put(name.group(1), fileName.group(1));
                files.put(name.group(1), data);
            } else {
                p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
