/*
 * Server replacement for the app's back end (not available here): plain Java on the JDK's
 * com.sun.net.httpserver, on 127.0.0.1. It serves the token endpoint, the mobile API under
 * /mobile/api/, the update file, uploaded files and the web pages, doing the real work on the
 * in-memory Store, which starts from seed.json. Start it with Server.start(port) (0 picks a free
 * port) or run main (port from the system property server.port, default 8089). Seed addresses
 * written "{base}..." are answered with this server's address.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** What a handler answers: an object turned into JSON, or a String sent as it is. */
    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    /** An error answer with its HTTP status. */
    public static class HttpError extends RuntimeException {
        final int status;
        final Object body;

        public HttpError(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    /** One request: its path, headers, parameters (query, form, multipart fields, JSON body) and files. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> headers = new HashMap<>();
        public Map<String, Object> params = new LinkedHashMap<>();
        public Map<String, String> files = new LinkedHashMap<>();
        public JsonElement json;
        public Store.Session session;

        public String param(String key) {
            Object value = params.get(key);
            if (value instanceof JsonElement) {
                JsonElement e = (JsonElement) value;
                return e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return value == null ? null : value.toString();
        }

        public String param(String key, String def) {
            String value = param(key);
            return value == null ? def : value;
        }

        public long number(String key, long def) {
            try {
                return (long) Double.parseDouble(param(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The signed-in user; a guest or a missing token is refused with 401. */
        public JsonObject user() {
            if (session == null || session.phone == null) {
                throw new HttpError(401, Store.map("Message", "请先登录"));
            }
            return session.store.user(session.phone);
        }
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Api.register(this);
    }

    public static Server start(int port) throws IOException {
        Server server = new Server(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Server server = start(Integer.getInteger("server.port", 8089));
        System.out.println("server replacement on " + server.base());
    }

    public void stop() {
        http.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A handler for one API path (under /mobile/api/, or absolute when it starts with "/"). */
    public void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path : "/mobile/api/" + path, handler);
    }

    /** A handler for every API path that starts with this one (the rest of the path is a parameter). */
    public void routePrefix(String path, Handler handler) {
        prefixRoutes.put(path.startsWith("/") ? path : "/mobile/api/" + path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request request = parse(ex);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (request.path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        request.params.put("_suffix", request.path.substring(e.getKey().length()));
                    }
                }
            }
            if (handler == null) {
                throw new HttpError(404, Store.map("Message", "no such path: " + request.path));
            }
            Object result;
            synchronized (store) {
                result = handler.handle(request);
            }
            if (result instanceof byte[]) {
                send(ex, 200, guessType(request.path), (byte[]) result);
            } else if (result instanceof String) {
                String text = (String) result;
                send(ex, 200, text.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).replace("{base}", base()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (HttpError e) {
            send(ex, e.status, "application/json; charset=utf-8", GSON.toJson(e.body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Store.map("Message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String guessType(String path) {
        if (path.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (path.endsWith(".zip")) return "application/zip";
        if (path.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else if (type.startsWith("application/json") && body.length > 0) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (r.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                    r.params.put(e.getKey(), e.getValue());
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        String auth = r.headers.get("authorization");
        if (auth != null && auth.contains(" ")) {
            r.session = store.sessions.get(auth.substring(auth.indexOf(' ') + 1).trim());
        }
        return r;
    }

    private static void form(String text, Map<String, Object> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary, Request r) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name == null) continue;
            if (fileName != null) {
                r.files.put(name, saveFile(fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                r.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    String saveFile(String fileName, byte[] data) throws IOException {
        String stored = (store.nextId()) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(store.uploads, stored).toPath(), data);
        return base() + "files/" + stored;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
