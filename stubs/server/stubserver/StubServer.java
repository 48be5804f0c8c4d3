// Stand-in for the product's web API servers (every *.example host the app calls): one small local
// HTTP server that routes by the original host (header X-Original-Host, sent by the app's HTTP
// layer when the system property ppfinance.server points at this server) and path, answers from
// the data files in stubs/data, and keeps what the app posts in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class StubServer implements HttpHandler, TestRule {

    /** One endpoint: answers a request with a JSON body. */
    public interface Route {
        String answer(Request request) throws JSONException, IOException;
    }

    /** What a route sees of a request: host, path, query and form parameters, body, clock. */
    public static class Request {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final String body;
        public final StubServer server;

        Request(StubServer server, String host, String path, String method, Map<String, String> params, String body) {
            this.server = server;
            this.host = host;
            this.path = path;
            this.method = method;
            this.params = params;
            this.body = body;
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final File dataDir;
    private HttpServer http;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
        FeedApi.register(this);
        ConfigApi.register(this);
        RecommendApi.register(this);
        FollowApi.register(this);
        DanmuApi.register(this);
        PlayApi.register(this);
        DetailApi.register(this);
        ChatApi.register(this);
        UserCenterApi.register(this);
        ShareApi.register(this);
        SettingsApi.register(this);
        PassportApi.register(this);
        FavoriteApi.register(this);
        BookingApi.register(this);
    }

    /** Adds the route for host + path, e.g. "api.example/tab/v1/detail". */
    public void route(String hostAndPath, Route route) {
        routes.put(hostAndPath, route);
    }

    /**
     * Adds a file served as bytes at host + path, sent in 8 KB pieces 100 ms apart (a slow network);
     * a request with a Range "bytes=from-" or "bytes=from-to" gets that part (206).
     */
    public void file(String hostAndPath, byte[] content) {
        files.put(hostAndPath, content);
    }

    /** Starts on a free loopback port (0) or the given one; returns the base URL for ppfinance.server. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** As a test's rule: runs for each test on a free port, with ppfinance.server pointing at it. */
    @Override
    public Statement apply(final Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                System.setProperty("ppfinance.server", start(0));
                try {
                    test.evaluate();
                } finally {
                    stop();
                    System.clearProperty("ppfinance.server");
                }
            }
        };
    }

    /** Reads a data file of stubs/data as JSON. */
    public JSONObject data(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        byte[] file = files.get(host + path);
        if (file != null) {
            send(exchange, file);
            return;
        }
        Route route = routes.get(host + path);
        int status = 200;
        String answer;
        if (route == null) {
            status = 404;
            answer = "{\"code\":404,\"msg\":\"no route for " + host + path + "\"}";
        } else {
            try {
                answer = route.answer(new Request(this, host, path, exchange.getRequestMethod(), params, body));
            } catch (Exception e) {
                status = 500;
                answer = "{\"code\":500,\"msg\":\"" + e + "\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void send(HttpExchange exchange, byte[] file) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher part = Pattern.compile("bytes=(\\d{1,9})-(\\d{0,9})").matcher(range == null ? "" : range);
        int from = 0;
        int end = file.length;
        if (part.matches()) {
            from = Integer.parseInt(part.group(1));
            end = part.group(2).isEmpty() ? end : Math.min(end, Integer.parseInt(part.group(2)) + 1);
            if (from >= end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (end - 1) + "/" + file.length);
        }
        exchange.sendResponseHeaders(part.matches() ? 206 : 200, end - from);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int i = from; i < end; i += 8192) {
                out.write(file, i, Math.min(8192, end - i));
                out.flush();
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            out.close();
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) {
                continue;
            }
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
