package com.baidu.launcher.i18n.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;

/**
 * Stand-in for the maker's HTTP API, which cannot be had. It listens on 127.0.0.1 on a free
 * port, answers from its own data, and keeps what it received. The request bodies are encrypted
 * with the maker's public keys, which it cannot read: it records their payload tag and length.
 * As a test rule, it runs around each test with the API setting pointed at it.
 */
public class ApiServer extends ExternalResource {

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

    /** Its wallpapers: id, title and the colour of their pictures. */
    private final List<String[]> wallpapers = new CopyOnWriteArrayList<>(List.of(
            new String[] {"101", "Ocean", "1E88E5"},
            new String[] {"102", "Forest", "2E7D32"},
            new String[] {"103", "Sunset", "F4511E"},
            new String[] {"104", "Lavender", "8E24AA"},
            new String[] {"105", "Sand", "F9A825"},
            new String[] {"106", "Night", "263238"},
            new String[] {"107", "Rose", "D81B60"},
            new String[] {"108", "Mint", "26A69A"}));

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

    @Override
    protected void before() throws IOException {
        start();
        System.setProperty("launcher.api.base", getBaseUrl());
    }

    @Override
    protected void after() {
        stop();
    }

    /** The value for the launcher.api.base setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/launcher";
    }

    public List<Received> getReceived() {
        return received;
    }

    /** Adds a wallpaper at the end of its list, as when the maker publishes one. */
    public void addWallpaper(String id, String title, String colour) {
        wallpapers.add(new String[] {id, title, colour});
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        received.add(new Received(path, payloadTag(body), body.length));
        Object reply = reply(path);
        byte[] bytes = reply == null ? new byte[0] : reply instanceof byte[] ? (byte[]) reply
                : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The one dispatch point: the reply for a path, to be sent as JSON (or as it is, for a
     * picture), or null for an unknown path.
     */
    private Object reply(String path) {
        if (path.startsWith("/launcher/wallpaper/")) {
            return picture(path);
        }
        switch (path) {
            case "/launcher/api/v1/getAppCategory":
                // It cannot read which packages were asked for, so it names no category.
                return Map.of("status", 0, "result", Map.of());
            case "/launcher/api/v1/wallpaper/list":
                // It cannot read which end of the list is asked for, so it answers with its whole
                // list; the launcher leaves out what it already shows.
                return Map.of("result", wallpaperList());
            case "/launcher/api/v1/wallpaper/count":
            case "/launcher/stat/pv.do":
            case "/launcher/stat/act.do":
                // The stats callers only need a success.
                return Map.of("status", 0);
            default:
                return null;
        }
    }

    private List<Map<String, Object>> wallpaperList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] wallpaper : wallpapers) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", wallpaper[0]);
            item.put("thumbnail", getBaseUrl() + "/wallpaper/thumb/" + wallpaper[0] + ".png");
            item.put("img", getBaseUrl() + "/wallpaper/img/" + wallpaper[0] + ".png");
            item.put("title", wallpaper[1]);
            item.put("desc", wallpaper[1]);
            item.put("like", 0);
            item.put("download", 0);
            item.put("width", 360);
            item.put("height", 640);
            item.put("category", "-1");
            list.add(item);
        }
        return list;
    }

    /**
     * A picture of /launcher/wallpaper/{thumb|img}/ID.png: a PNG of the wallpaper's one colour, or
     * null for an unknown wallpaper.
     */
    private byte[] picture(String path) {
        String[] parts = path.split("/");
        String id = parts[parts.length - 1].replace(".png", "");
        boolean thumb = "thumb".equals(parts[parts.length - 2]);
        for (String[] wallpaper : wallpapers) {
            if (wallpaper[0].equals(id)) {
                BufferedImage image = new BufferedImage(thumb ? 90 : 360, thumb ? 160 : 640, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(Color.decode("#" + wallpaper[2]));
                graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
                graphics.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return out.toByteArray();
            }
        }
        return null;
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
