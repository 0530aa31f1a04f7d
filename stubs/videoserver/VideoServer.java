/*
 * Stand-in for the video SDK's server, which can't be had here. It runs on this machine's
 * loopback and answers from the data it is given: /videos serves the list of videos a page at a
 * time, /track takes the SDK's events. VideoCore's setting points the SDK at it.
 */
package videoserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoServer implements AutoCloseable {
    public final HttpServer server;
    public final JsonArray videos;
    public final List<String> events = new CopyOnWriteArrayList<>();

    /** Serves the JSON array of videos it is given. */
    public VideoServer(String videosJson) throws IOException {
        videos = JsonParser.parseString(videosJson).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/videos", exchange -> {
            Map<String, String> form = form(exchange);
            int page = Integer.parseInt(form.getOrDefault("page", "1"));
            int size = Integer.parseInt(form.getOrDefault("size", "10"));
            JsonArray slice = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, videos.size()); i++) {
                slice.add(videos.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("data", slice);
            answer(exchange, reply);
        });
        server.createContext("/track", exchange -> {
            events.add(form(exchange).get("event"));
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            answer(exchange, reply);
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
