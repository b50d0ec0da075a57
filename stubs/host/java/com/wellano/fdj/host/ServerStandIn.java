// Stand-in for the maker's back end and for the article site (neither can be had here): a small
// HTTP server on 127.0.0.1 that answers from server-data.json. start() points the app's settings
// "zsxf.server.url" and "zx.site.url" at it.
package com.wellano.fdj.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerStandIn {
    private static ServerStandIn instance;
    public final String base;
    /** Users by token. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Every request body posted, with its path, oldest first. */
    public final List<String[]> posts = new CopyOnWriteArrayList<>();
    public final JsonObject data;

    private ServerStandIn() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String json = new String(ServerStandIn.class.getResourceAsStream("/server-data.json").readAllBytes(), StandardCharsets.UTF_8);
        data = JsonParser.parseString(json.replace("{base}", base)).getAsJsonObject();
        server.createContext("/", this::handle);
        server.setExecutor(null);
        server.start();
    }

    public static synchronized ServerStandIn start() throws IOException {
        if (instance == null) {
            instance = new ServerStandIn();
        }
        System.setProperty("zsxf.server.url", instance.base);
        System.setProperty("zx.site.url", instance.base);
        return instance;
    }

    /** Makes the user of this token a VIP for the given days from now. */
    public void makeVip(String token, int days) {
        users.get(token).addProperty("vipExpireTime", System.currentTimeMillis() + days * 86_400_000L);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String html = null;
        JsonElement answer = null;
        int code = 200;
        if (ex.getRequestMethod().equals("POST")) {
            JsonObject req = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            posts.add(new String[]{path, req.toString()});
            answer = answer(path, req);
        } else if (path.equals("search")) {
            StringBuilder sb = new StringBuilder("<ul class=\"search-article-list\">");
            JsonArray articles = data.getAsJsonArray("articles");
            for (int i = 0; i < articles.size(); i++) {
                JsonObject a = articles.get(i).getAsJsonObject();
                sb.append("<li class=\"item\"><a href=\"article/").append(i).append(".html\">").append(a.get("title").getAsString()).append("</a>")
                        .append(a.has("description") ? "<div class=\"item__content\">" + a.get("description").getAsString() + "</div>" : "").append("</li>");
            }
            html = sb.append("</ul>").toString();
        } else if (path.startsWith("article/")) {
            int i = Integer.parseInt(path.replaceAll("\\D", ""));
            html = "<div class=\"article-content\">" + data.getAsJsonArray("articles").get(i).getAsJsonObject().get("body").getAsString() + "</div>";
        } else if (path.startsWith("page/") && data.getAsJsonObject("pages").has(path.substring(5))) {
            html = data.getAsJsonObject("pages").get(path.substring(5)).getAsString();
        } else {
            code = 404;
            html = "not found";
        }
        byte[] body = (html != null ? "<html><body>" + html + "</body></html>" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", html != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject answer(String path, JsonObject req) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "success");
        String token = req.has("token") ? req.get("token").getAsString() : "";
        switch (path) {
            case "config/get":
                JsonArray list = new JsonArray();
                JsonElement entry = data.getAsJsonObject("config").get(req.get("keyword").getAsString());
                if (entry != null) {
                    list.add(entry);
                }
                out.add("data", list);
                break;
            case "version/latest":
                out.add("data", data.get("version"));
                break;
            case "user/login":
                JsonObject user = new JsonObject();
                user.addProperty("userName", req.get("account").getAsString());
                user.addProperty("avatar", "");
                user.addProperty("vipExpireTime", 0);
                String newToken = UUID.randomUUID().toString();
                users.put(newToken, user);
                JsonObject t = new JsonObject();
                t.addProperty("token", newToken);
                out.add("data", t);
                break;
            case "user/info":
                if (users.containsKey(token)) {
                    out.add("data", users.get(token));
                } else {
                    out.addProperty("code", 401);
                    out.addProperty("msg", "登录已失效，请重新登录");
                }
                break;
            case "user/logoff":
                users.remove(token);
                break;
            case "device/add":
            case "feedback/add":
                break;
            default:
                out.addProperty("code", 404);
                out.addProperty("msg", "unknown request");
        }
        return out;
    }
}
