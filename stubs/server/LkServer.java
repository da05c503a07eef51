// Stand-in for the app's backend server, which can't be had: a small working replacement on
// com.sun.net.httpserver with an in-memory store. Every host the app names reaches it through the
// JVM proxy setting (http.proxyHost/http.proxyPort), so it routes by path alone.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers {"code":"100","msg":"…","data":<JSON>} with HTTP 200; a refused request answers
 * {@link Refused}'s code (101, or 102 where callers expect it) with HTTP 200 too. Paths are taken
 * relative to /lkapp/app/ without ".do" (e.g. "system/login/login"); uploads are kept and served
 * back under /upload/.
 */
public class LkServer {

    /** An endpoint: returns the answer's data (null for none). */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by an endpoint to refuse: code 101 (or 102) with a message and optional data. */
    public static class Refused extends Exception {
        final String code;
        final Object data;

        public Refused(String msg) {
            this("101", msg, null);
        }

        public Refused(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private static LkServer running;

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    public Store store = new Store();
    final File uploadDir;
    private HttpServer http;

    public LkServer(File uploadDir) {
        this.uploadDir = uploadDir;
        Api.register(this);
    }

    /**
     * Starts the server once per class loader, on the port of the setting lk.server.port (a free
     * one if that is taken), and points the JVM's HTTP proxy at it.
     */
    public static synchronized LkServer start() throws IOException {
        if (running == null) {
            LkServer server = new LkServer(Files.createTempDirectory("lk-upload").toFile());
            try {
                server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("lk.server.port", 18899)), 0);
            } catch (java.net.BindException taken) {
                server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            server.http.createContext("/", server::serve);
            server.http.setExecutor(Executors.newFixedThreadPool(4));
            server.http.start();
            running = server;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.http.getAddress().getPort()));
        return running;
    }

    /** Forgets everything stored through the app's calls (each test starts from an empty store). */
    public LkServer reset() {
        store = new Store();
        return this;
    }

    public void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** An HTML page served at /lkapp/pages/<path>. */
    public void page(String path, String html) {
        pages.put(path, html);
    }

    /** "/lkapp//app/x/y.do.do" → "x/y"; "/upload//a.png" → "/upload/a.png". */
    static String normalise(String rawPath) {
        String path = rawPath.replaceAll("/{2,}", "/");
        if (path.startsWith("/lkapp/app/")) {
            path = path.substring("/lkapp/app/".length());
            while (path.endsWith(".do")) {
                path = path.substring(0, path.length() - 3);
            }
        }
        return path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = normalise(exchange.getRequestURI().getRawPath());
            if (path.startsWith("/upload/")) {
                serveUpload(exchange, path);
            } else if (path.startsWith("/lkapp/pages/") && pages.containsKey(path.substring(13))) {
                send(exchange, 200, "text/html; charset=UTF-8", pages.get(path.substring(13)).getBytes(StandardCharsets.UTF_8));
            } else if (endpoints.containsKey(path)) {
                Request request = Request.read(exchange, this);
                send(exchange, 200, "application/json; charset=UTF-8", answer(endpoints.get(path), request).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static String answer(Endpoint endpoint, Request request) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (endpoint) {
                data = endpoint.handle(request);
            }
            body.put("code", "100");
            body.put("msg", "成功");
            body.put("data", data);
        } catch (Refused refused) {
            body.put("code", refused.code);
            body.put("msg", refused.getMessage());
            body.put("data", refused.data);
        }
        JSON.DEFFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        return JSON.toJSONString(body, SerializerFeature.WriteDateUseDateFormat, SerializerFeature.DisableCircularReferenceDetect);
    }

    /**
     * Uploads are stored by name; a thumbnail name ("x_thumb_200.jpg") resolves to the same file.
     * Files the server itself provides (e.g. /upload/system/…) come from stubs/server/seed/upload.
     */
    private void serveUpload(HttpExchange exchange, String path) throws IOException {
        String name = path.substring("/upload/".length()).replace("_thumb_200", "");
        File dir = new File(uploadDir, name).isFile() ? uploadDir : new File("stubs/server/seed/upload");
        if (!new File(dir, name).isFile() && name.startsWith("map/")) {
            name = "map.png"; // the place maps (map/<country>[/<province>/<city>].png) are missing art: one plain picture for all
        }
        File file = new File(dir, name);
        if (file.isFile() && file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
