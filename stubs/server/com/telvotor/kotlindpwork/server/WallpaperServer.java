// Stand-in for the wallpaper server (wallpaper.apc.360.cn), for tests and the start command only.
package com.telvotor.kotlindpwork.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class WallpaperServer {
    private static final Map<Integer, WallpaperServer> RUNNING = new HashMap<>();
    private final HttpServer server;
    private final int port;
    private final AtomicInteger requests = new AtomicInteger();
    private final List<JsonObject> cats = new ArrayList<>(), pics = new ArrayList<>();

    private WallpaperServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/wallpaper.json"), UTF_8)) {
            JsonObject data = new Gson().fromJson(r, JsonObject.class);
            data.getAsJsonArray("categories").forEach(e -> cats.add(e.getAsJsonObject()));
            data.getAsJsonArray("pictures").forEach(e -> pics.add(e.getAsJsonObject()));
        }
        for (JsonObject c : cats) { // totalcnt; the pictures take their times from their category
            int n = 0;
            for (JsonObject p : pics) if (get(p, "cid").equals(get(c, "id"))) { p.add("time", c.get("create_time")); n++; }
            c.addProperty("totalcnt", String.valueOf(n));
            c.addProperty("tempdata", "");
        }
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized WallpaperServer start(int port) throws IOException {
        WallpaperServer s = RUNNING.get(port);
        if (s == null) RUNNING.put(port, s = new WallpaperServer(port));
        return s;
    }

    public void stop() {
        synchronized (WallpaperServer.class) { RUNNING.remove(port, this); }
        server.stop(0);
    }

    public int requests() { return requests.get(); }

    private void handle(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        Optional<JsonObject> pic = pics.stream().filter(p -> URI.create(get(p, "url")).getPath().equals(path)).findFirst();
        if (pic.isPresent()) {
            // A picture URL gets a generated 64x96 PNG filled with the one colour in the picture's
            // "colour" field, not a real wallpaper image as the real service returns.
            BufferedImage img = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(get(pic.get(), "colour").substring(1), 16);
            for (int i = 0; i < 64 * 96; i++) img.setRGB(i % 64, i / 64, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            type = "image/png";
            body = png.toByteArray();
        } else if (!path.equals("/index.php")) {
            code = 404;
            type = "text/plain";
            body = "not found".getBytes(UTF_8);
        } else try {
            body = api(ex.getRequestURI().getRawQuery()).toString().getBytes(UTF_8);
        } catch (IllegalArgumentException e) {
            JsonObject err = new JsonObject();
            err.addProperty("errno", "1");
            err.addProperty("errmsg", e.getMessage());
            code = 400;
            body = err.toString().getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private JsonObject api(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] s = kv.split("=", 2);
            if (s.length == 2) q.put(s[0], URLDecoder.decode(s[1], UTF_8));
        }
        String a = q.getOrDefault("a", "");
        if (a.equals("getAllCategoriesV2")) return envelope(cats.size(), cats);
        List<JsonObject> all;
        if (a.equals("getAppsByCategory")) {
            String cid = param(q, "cid");
            all = pictures(p -> get(p, "cid").equals(cid),
                    "pid=id cid=cid url=url dl_cnt=dl fav_total=:0 imgcut=:0 c_t=time tempdata=:");
        } else if (a.equals("search")) {
            String kw = param(q, "kw").toLowerCase(Locale.ROOT);
            all = pictures(p -> (get(p, "tag") + "\n" + get(p, "utag")).toLowerCase(Locale.ROOT).contains(kw),
                    "id=id class_id=cid url=url url_thumb=url url_mid=url url_mobile=url tag=tag utag=utag"
                    + " resolution=:64x96 download_times=dl create_time=time update_time=time imgcut=:0");
        } else throw new IllegalArgumentException("unknown a=" + a);
        int n = all.size(), from = Math.min(n, Math.max(0, num(q, "start")));
        return envelope(n, all.subList(from, from + Math.min(n - from, Math.max(0, num(q, "count")))));
    }

    /** The pictures that match, as objects built by spec: "key=field" copies a field, "key=:text" puts the text. */
    private List<JsonObject> pictures(Predicate<JsonObject> match, String spec) {
        return pics.stream().filter(match).map(p -> {
            JsonObject o = new JsonObject();
            for (String kv : spec.split(" ")) {
                String[] s = kv.split("=", 2);
                o.addProperty(s[0], s[1].startsWith(":") ? s[1].substring(1) : get(p, s[1]));
            }
            return o;
        }).collect(Collectors.toList());
    }

    private static JsonObject envelope(int total, List<JsonObject> page) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", "0");
        o.addProperty("errmsg", "正常");
        o.addProperty("consume", "1");
        o.addProperty("total", String.valueOf(total));
        JsonArray data = new JsonArray();
        page.forEach(data::add);
        o.add("data", data);
        return o;
    }

    private static String get(JsonObject o, String field) { return o.get(field).getAsString(); }

    private static String param(Map<String, String> q, String name) {
        if (!q.containsKey(name)) throw new IllegalArgumentException("missing " + name);
        return q.get(name);
    }

    private static int num(Map<String, String> q, String name) {
        try { return Integer.parseInt(param(q, name)); }
        catch (NumberFormatException e) { throw new IllegalArgumentException("bad " + name); }
    }
}
