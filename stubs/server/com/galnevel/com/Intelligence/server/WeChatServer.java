/*
 * WeChat's sign-in API stand-in, not WeChat: a small HTTP server (JDK com.sun.net.httpserver + Gson) on a loopback
 * port chosen at start, answering the two calls of WeChat's OAuth API the app and its backend make.
 * signIn(openid, nickname, headimgurl) sets the user signed in to WeChat on the device; authorize() is the one-time
 * code WeChat hands back when that user agrees to sign in to the app.
 * GET /sns/oauth2/access_token?appid&secret&code&grant_type -> {access_token, expires_in, refresh_token, openid, scope}
 * GET /sns/userinfo?access_token&openid -> {openid, nickname, sex, province, city, country, headimgurl, privilege}
 * A used or unknown code or token gets {"errcode":..,"errmsg":".."} (HTTP 200, as WeChat answers). Both reach it
 * through the system property wechat.api.url = url().
 */
package com.galnevel.com.Intelligence.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers WeChat's code and userinfo calls from memory: authorize() ties a fresh code to the
 * signed-in openid, access_token trades that code once for a token, and userinfo returns that
 * user.
 */
public class WeChatServer implements HttpHandler {
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private JsonObject user;
    private HttpServer server;

    public WeChatServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sns/", this);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The user signed in to WeChat on the device. */
    public synchronized WeChatServer signIn(String openid, String nickname, String headimgurl) {
        user = new JsonObject();
        user.addProperty("openid", openid);
        user.addProperty("nickname", nickname);
        user.addProperty("sex", 0);
        user.addProperty("province", "");
        user.addProperty("city", "");
        user.addProperty("country", "CN");
        user.addProperty("headimgurl", headimgurl);
        user.add("privilege", new JsonArray());
        return this;
    }

    /** The code WeChat gives the app when the signed-in user agrees (SendAuth.Resp.code); good for one exchange. */
    public synchronized String authorize() {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, user.get("openid").getAsString());
        return code;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        BackendServer.form(exchange.getRequestURI().getRawQuery(), p);
        JsonObject o = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        // Unlike WeChat, appid, secret and grant_type go unchecked.
        if (path.equals("/sns/oauth2/access_token") && codes.containsKey(p.get("code"))) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, codes.remove(p.get("code")));
            o.addProperty("access_token", token);
            // Unlike WeChat, the token never expires and no call accepts the refresh_token.
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", UUID.randomUUID().toString());
            o.addProperty("openid", tokens.get(token));
            o.addProperty("scope", "snsapi_userinfo");
        } else if (path.equals("/sns/userinfo") && p.get("openid") != null && p.get("openid").equals(tokens.get(p.get("access_token")))) {
            o = user;
        } else {
            o.addProperty("errcode", path.equals("/sns/userinfo") ? 40001 : 40029);
            o.addProperty("errmsg", path.equals("/sns/userinfo") ? "invalid credential" : "invalid code");
        }
        byte[] out = o.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }
}
