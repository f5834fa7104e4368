/*
 * Stand-in for the PeldaDex game server, on this machine with the JDK's HTTP server. The pay-verify
 * path answers {"result":0} when u8OrderId, huaWeiOrder and huaWeiSignature are all given, else
 * {"result":1}; the bind path answers the bound user, the posted userID bound to the channel login
 * in extension, as {"userID":..,"tourist":false}, or an error when either is missing.
 * Tests start it at the port of PeldaDex_SERVER_URL; by hand: java -cp target/classes:ANDROID_ALL_JAR
 * com.peldadex.stub.PeldaDexServerStub PORT (android-all brings org.json).
 */
package com.peldadex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PeldaDexServerStub {
    private static final String PAY_VERIFY_PATH = "/pay/huawei/verify";
    private static final String BIND_PATH = "/user/bindTourist";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PAY_VERIFY_PATH, exchange -> {
            Map<String, String> form = readForm(exchange);
            boolean given = !isEmpty(form.get("u8OrderId")) && !isEmpty(form.get("huaWeiOrder")) && !isEmpty(form.get("huaWeiSignature"));
            reply(exchange, 200, "{\"result\":" + (given ? 0 : 1) + "}");
        });
        server.createContext(BIND_PATH, exchange -> {
            Map<String, String> form = readForm(exchange);
            try {
                int userID = Integer.parseInt(form.get("userID"));
                new JSONObject(form.get("extension")).getString("openId");
                reply(exchange, 200, "{\"userID\":" + userID + ",\"tourist\":false}");
            } catch (Exception e) {
                reply(exchange, 400, "{\"error\":\"userID and extension with openId are required\"}");
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
