// Stands in for the app's two servers on 127.0.0.1: the ad-config server (GET /ads/<package>, from
// stubs/standin/adconfig.json) and the media-info API (POST /api/media) with the files it points at (/files/<name>).
// A link whose query contains "all" gets type "multiple" (video, audio, image), any other "single" (a video).
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds an HttpServer to loopback on the given port (0 lets the system pick one, read back by
 * port()), loads each top-level entry of the JSON config file as a package's ad config, and routes
 * every path through handle. pointApp then publishes the base URLs and header names as
 * "downloader." system properties, so it needs a started server. The media call answers 401 unless
 * its key header equals the "applovin_mrec" of some loaded config and the host and type headers
 * match the fixed values. File bytes are generated from the name, not stored, and any exception in
 * handling gives 400.
 */
public class StandInServer {
    static final String KEY = "X-Api-Key", HOST = "X-Api-Host", HOST_VALUE = "standin-media-api", TYPE = "X-Api-Type", TYPE_VALUE = "json";
    private final Map<String, String> adConfigs = new ConcurrentHashMap<>();
    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start(int port) throws Exception {
        StandInServer s = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standin.config", "stubs/standin/adconfig.json"))), StandardCharsets.UTF_8));
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            String pkg = it.next();
            s.setAdConfig(pkg, all.get(pkg).toString());
        }
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server on http://127.0.0.1:" + start(Integer.getInteger("standin.port", 8765)).port());
    }

    public void setAdConfig(String pkg, String text) {
        adConfigs.put(pkg, text);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void pointApp() {
        String base = "http://127.0.0.1:" + port();
        String[] p = {"adsUrl", base + "/ads/", "apiUrl", base + "/api/media", "apiKey", KEY, "apiHost", HOST,
                "apiHostValue", HOST_VALUE, "apiType", TYPE, "apiTypeValue", TYPE_VALUE};
        for (int i = 0; i < p.length; i += 2) System.setProperty("downloader." + p[i], p[i + 1]);
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        try {
            if (path.startsWith("/ads/")) {
                String config = adConfigs.get(path.substring(5));
                send(x, config == null ? 404 : 200, config == null ? "" : config);
            } else if (path.equals("/api/media") && x.getRequestMethod().equals("POST")) {
                media(x);
            } else if (path.startsWith("/files/") && path.length() > 7) {
                byte[] b = bytes(path.substring(7));
                boolean head = x.getRequestMethod().equals("HEAD");
                x.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
                x.sendResponseHeaders(200, head ? -1 : b.length);
                if (!head) x.getResponseBody().write(b);
            } else {
                send(x, 404, "");
            }
        } catch (Exception e) {
            send(x, 400, "");
        } finally {
            x.close();
        }
    }

    private void media(HttpExchange x) throws Exception {
        Headers h = x.getRequestHeaders();
        if (!keyValid(h.getFirst(KEY)) || !HOST_VALUE.equals(h.getFirst(HOST)) || !TYPE_VALUE.equals(h.getFirst(TYPE))) {
            send(x, 401, "");
            return;
        }
        String link = new JSONObject(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("url");
        URI u = new URI(link);
        if (!("http".equals(u.getScheme()) || "https".equals(u.getScheme())) || u.getHost() == null) {
            send(x, 400, "");
            return;
        }
        String[] segments = u.getPath().split("/");
        String title = segments.length == 0 || segments[segments.length - 1].isEmpty() ? u.getHost() : segments[segments.length - 1];
        String files = "http://127.0.0.1:" + port() + "/files/", id = Integer.toHexString(link.hashCode());
        boolean all = u.getQuery() != null && u.getQuery().contains("all");
        JSONArray medias = new JSONArray().put(new JSONObject().put("url", files + "video-" + id + ".mp4").put("type", "video"));
        if (all) medias.put(new JSONObject().put("url", files + "audio-" + id + ".mp3").put("type", "audio"))
                .put(new JSONObject().put("url", files + "image-" + id + ".jpg").put("type", "image"));
        send(x, 200, new JSONObject().put("source", u.getHost()).put("title", title).put("thumbnail", files + "thumb-" + id + ".jpg")
                .put("type", all ? "multiple" : "single").put("medias", medias).toString());
    }

    // A key is valid when it is the "applovin_mrec" of a served ad config (a config that is not valid JSON holds none)
    private boolean keyValid(String key) {
        for (String config : adConfigs.values()) {
            try {
                if (key != null && !key.isEmpty() && key.equals(new JSONObject(config).getJSONArray("data").getJSONObject(0).getString("applovin_mrec"))) return true;
            } catch (Exception e) {
                // next config
            }
        }
        return false;
    }

    /** The bytes of /files/<name>: 1 to 512 KiB, by the name's hash, repeating the name's characters. */
    static byte[] bytes(String name) {
        byte[] b = new byte[1024 * (1 + Math.floorMod(name.hashCode(), 512))];
        for (int i = 0; i < b.length; i++) b[i] = (byte) name.charAt(i % name.length());
        return b;
    }

    private static void send(HttpExchange x, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
    }
}
