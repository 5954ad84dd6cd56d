/*
 * Stand-in for the app's backend server, which can't be had here. It serves every endpoint of
 * api/ApiService.java and api/KtApiService.kt on http://127.0.0.1:18628/ with the JDK's HTTP
 * server, keeps its state in memory and answers from what the requests carry. Replies are the
 * app's envelope {errCode, errMsg, data}; errCode "0" is success. The login token goes in the
 * "token" header. Catalogue, countries, known serial numbers and articles come from
 * stubs/backend/backend-data.json (or the file named by the system property backend.data).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class BackendServer {
    public static final int PORT = 18628;
    static final Logger LOG = Logger.getLogger("backend");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer server;

    /** State shared by the handlers; every handler runs under the lock of BackendServer.class. */
    static JsonObject data;
    static int nextId = 1000;
    static final Map<String, Integer> tokens = new HashMap<>();

    /** One reply: the envelope the app reads. */
    static final class Reply {
        final String errCode;
        final String errMsg;
        final Object data;

        Reply(String errCode, String errMsg, Object data) {
            this.errCode = errCode;
            this.errMsg = errMsg;
            this.data = data;
        }
    }

    /** What a handler sees of a request. */
    static final class Req {
        String method;
        String path;
        String[] seg;
        Map<String, String> query = new HashMap<>();
        byte[] body;
        String token;
        String contentType;

        JsonObject json() {
            if (body == null || body.length == 0) {
                return new JsonObject();
            }
            JsonObject o = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            return o == null ? new JsonObject() : o;
        }

        String q(String name) {
            return query.get(name);
        }

        int qi(String name, int def) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (Exception e) {
                return def;
            }
        }
    }

    interface Handler {
        /** Returns null when the request is not one of its endpoints. */
        Reply handle(Req r);
    }

    private static final List<Handler> HANDLERS = new ArrayList<>();

    private BackendServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            if (data == null) {
                data = loadData();
                HANDLERS.add(new AccountHandler());
                HANDLERS.add(new DeviceHandler());
                HANDLERS.add(new ProgramHandler());
                HANDLERS.add(new HealthHandler());
                // The face service's token endpoint (baiduface Config.tokenUrl): one token per client id and secret.
                HANDLERS.add(r -> !is(r, "POST", "oauth", "2.0", "token") ? null : new Reply("0", "", GSON.toJson(
                        empty(r.q("client_id")) || empty(r.q("client_secret")) ? map("error", "invalid_client", "error_description", "unknown client id or secret")
                        : map("access_token", UUID.nameUUIDFromBytes((r.q("client_id") + ":" + r.q("client_secret")).getBytes(StandardCharsets.UTF_8)).toString(), "expires_in", 2592000)).getBytes(StandardCharsets.UTF_8)));
            }
            // -Dbackend.port=0 takes a free port (tests, so that several runs can share a machine); see url().
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", PORT)), 0);
            s.createContext("/", BackendServer::serve);
            s.setExecutor(Executors.newFixedThreadPool(4, run -> {
                Thread t = new Thread(run, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            LOG.info("backend stand-in listening on " + url());
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in can't listen on port " + PORT, e);
        }
    }

    /** The address the server listens on. */
    public static synchronized String url() {
        return "http://127.0.0.1:" + (server == null ? PORT : server.getAddress().getPort()) + "/";
    }

    /** Stops the server; the state stays for a later start. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JsonObject loadData() throws IOException {
        String name = System.getProperty("backend.data", "stubs/backend/backend-data.json");
        File f = new File(name);
        if (!f.isFile()) {
            // Under Robolectric or an IDE the working directory may be elsewhere: look upwards.
            File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
            while (dir != null && !new File(dir, name).isFile()) {
                dir = dir.getParentFile();
            }
            if (dir == null) {
                throw new IOException("no " + name);
            }
            f = new File(dir, name);
        }
        try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, JsonObject.class);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        String[] raw = r.path.replaceAll("^/+|/+$", "").split("/");
        r.seg = new String[raw.length];
        for (int i = 0; i < raw.length; i++) {
            r.seg[i] = URLDecoder.decode(raw[i], "UTF-8");
        }
        String rq = ex.getRequestURI().getRawQuery();
        if (rq != null) {
            for (String p : rq.split("&")) {
                int eq = p.indexOf('=');
                if (eq > 0) {
                    r.query.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
                }
            }
        }
        r.token = ex.getRequestHeaders().getFirst("token");
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            r.body = buf.toByteArray();
        }
        Reply reply = null;
        int status = 200;
        try {
            synchronized (BackendServer.class) {
                for (Handler h : HANDLERS) {
                    reply = h.handle(r);
                    if (reply != null) {
                        break;
                    }
                }
            }
            if (reply == null) {
                status = 404;
                reply = new Reply("404", "no such endpoint: " + r.method + " " + r.path, null);
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = new Reply("2002", "stand-in error: " + e, null);
        }
        if (reply.data instanceof byte[]) {
            byte[] file = (byte[]) reply.data;
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("errCode", reply.errCode);
        env.put("errMsg", reply.errMsg);
        env.put("data", reply.data);
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        LOG.fine(r.method + " " + r.path + " -> " + reply.errCode);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- helpers for handlers

    static Reply ok(Object d) {
        return new Reply("0", "success", d);
    }

    static Reply err(String code, String msg) {
        return new Reply(code, msg, null);
    }

    /** The user the request's token names, or null. */
    static Integer user(Req r) {
        return r.token == null ? null : tokens.get(r.token);
    }

    static Reply needLogin() {
        return err("E0300", "not logged in or token expired");
    }

    static String newToken(int userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    static int newId() {
        return ++nextId;
    }

    static boolean is(Req r, String method, String... path) {
        if (!r.method.equals(method) || r.seg.length != path.length) {
            return false;
        }
        for (int i = 0; i < path.length; i++) {
            if (!"*".equals(path[i]) && !path[i].equals(r.seg[i])) {
                return false;
            }
        }
        return true;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k, int def) {
        try {
            String v = s(o, k);
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    /** A page of a list, in the PageInfo shape the paged beans read. */
    static Map<String, Object> page(List<?> all, int page, int rows) {
        page = Math.max(1, page);
        rows = Math.max(1, rows);
        int from = Math.min(all.size(), (page - 1) * rows);
        int to = Math.min(all.size(), from + rows);
        return map("pageNum", page, "pageSize", rows, "total", all.size(),
                "pages", (all.size() + rows - 1) / rows, "hasNextPage", to < all.size(),
                "list", new ArrayList<>(all.subList(from, to)));
    }
}
