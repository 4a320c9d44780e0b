// Stand-in for the app's REST server, for tests and the start: an in-process HTTP server on the JDK's
// com.sun.net.httpserver answering every endpoint of the app's four Retrofit clients from an in-memory Store.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Use: {@code Server s = Server.start(0); ... s.url() ... s.store ... s.stop();} (0 = a free port on 127.0.0.1).
 * Alone: {@code java -cp <classes>:<gson> server.Server [port]} (default 8089), from the project root.
 */
public final class Server {
    public final Store store;
    /** Print each request to stderr (main turns it on). */
    public volatile boolean log;
    /** Tests: requests whose path contains failPath are answered with failCode and no body (0: the connection is dropped). */
    public volatile String failPath;
    public volatile int failCode;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Router router = new Router();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private Server(int port, Store store) throws IOException {
        this.store = store;
        UserRoutes.register(router, store);
        WorkRoutes.register(router, store);
        TaskRoutes.register(router, store);
        LeaveRoutes.register(router, store);
        MessageRoutes.register(router, store);
        ReminderRoutes.register(router, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on port (0 = any free port) with the store read from the seed file (system property improve.seed). */
    public static Server start(int port) {
        return start(port, Store.load());
    }

    public static Server start(int port, Store store) {
        try {
            return new Server(port, store);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the improve.server setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.log = true;
        System.out.println("Stand-in server at " + s.url() + " (bases /api/api/, /erpapineww/api/, /erpapineww/)");
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        String fail = failPath;
        if (fail != null && rawPath.contains(fail)) {
            if (failCode != 0) ex.sendResponseHeaders(failCode, -1);
            ex.close();
            return;
        }
        try {
            String[] segs = rawPath.split("/", -1);
            for (int k = 0; k < segs.length; k++)
                segs[k] = URLDecoder.decode(segs[k].replace("+", "%2B"), StandardCharsets.UTF_8.name());
            JsonElement body = readBody(ex.getRequestBody());
            Object[] m = router.match(method, segs);
            JsonElement answer;
            if (m == null) {
                answer = null;
            } else {
                @SuppressWarnings("unchecked")
                Router.Req q = new Router.Req(method, rawPath, (Map<String, String>) m[1], body);
                synchronized (store) {
                    answer = ((Router.Handler) m[0]).handle(q);
                }
            }
            if (answer == null) {
                code = 404;
                answer = J.obj("status", "F", "id", 0, "message", "Not found: " + method + " " + rawPath);
            }
            out = gson.toJson(answer);
        } catch (Exception e) {
            code = 400;
            out = gson.toJson(J.obj("status", "F", "id", 0, "message", String.valueOf(e)));
            e.printStackTrace();
        }
        if (log) System.err.println(method + " " + rawPath + " -> " + code);
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonElement readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? null : new JsonParser().parse(text);
    }
}
