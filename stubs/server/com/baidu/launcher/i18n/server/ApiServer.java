package com.baidu.launcher.i18n.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's HTTP API, which cannot be had. It listens on 127.0.0.1 on a free
 * port, answers from its own data, and keeps what it received. The request bodies are encrypted
 * with the maker's public keys, which it cannot read: it records their payload tag and length.
 */
public class ApiServer {

    /** One request as the server received it. */
    public static final class Received {
        public final String path;
        public final String tag;
        public final int length;

        Received(String path, String tag, int length) {
            this.path = path;
            this.tag = tag;
            this.length = length;
        }
    }

    private static final Map<String, String> CATEGORIES = new TreeMap<>(Map.of(
            "com.android.camera2", "photos",
            "com.android.chrome", "tools",
            "com.android.contacts", "social",
            "com.android.deskclock", "tools",
            "com.android.settings", "system"));

    private final List<Received> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the launcher.api.base setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/launcher";
    }

    public List<Received> getReceived() {
        return received;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        received.add(new Received(path, payloadTag(body), body.length));
        Object reply = reply(path);
        byte[] bytes = reply == null ? new byte[0] : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The one dispatch point: the reply for a path, to be sent as JSON, or null for an unknown
     * path.
     */
    private Object reply(String path) {
        switch (path) {
            case "/launcher/api/v1/getAppCategory":
                // It cannot read which packages were asked for, so it answers with all it knows.
                return Map.of("status", 0, "result", CATEGORIES);
            case "/launcher/stat/pv.do":
            case "/launcher/stat/act.do":
                // The stats callers only need a success; it says how many records it keeps there.
                return Map.of("status", 0, "received", received.stream().filter(r -> r.path.equals(path)).count());
            default:
                return null;
        }
    }

    /** The payload tag: the first character of the body, after a "_p=" form field name. */
    private static String payloadTag(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.startsWith("_p=")) {
            text = text.substring(3);
        }
        return text.isEmpty() ? "" : text.substring(0, 1);
    }
}
