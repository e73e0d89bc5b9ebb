/* Stand-in for the app's HTTP API server: one small server on 127.0.0.1 (free port) that answers the paths the app calls, whatever the host, from the in-memory state of ApiState, seeded from seed.json beside it. start() sets the system property api.server to its address. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    /** Answers the paths it was registered for; returns the body (JSON text, or an HTML page, served as such). */
    public interface Endpoint {
        String answer(Request request);
    }

    /** One request: its path, and its parameters from the query string and the form body. */
    public static class Request {
        public final String path;
        private final Map<String, String> params = new HashMap<String, String>();
        private final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(String path) {
            this.path = path;
        }

        /** The parameter's value, "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        /** The bytes of an uploaded multipart file, null when it was not sent. */
        public byte[] file(String name) {
            return files.get(name);
        }
    }

    private static HttpServer sServer;
    private static ApiState sState;
    private static String sBaseUrl;

    /** Starts the server with a fresh state from the seed (once; later calls return the same address). */
    public static synchronized String start() {
        if (sServer != null) {
            return sBaseUrl;
        }
        try {
            final ApiState state = ApiState.fromSeed();
            final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
            new AccountApi(state).register(routes);
            new SocialApi(state).register(routes);
            new HomeApi(state).register(routes);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            new GiftApi(state).register(routes, server);
            new MoneyApi(state).register(routes);
            new MusicApi().register(routes, server);
            new PageApi().register(server, state);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange, state, routes);
                }
            });
            server.start();
            sServer = server;
            sState = state;
            sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("api.server", sBaseUrl);
            return sBaseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("api server: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
            sState = null;
            sBaseUrl = null;
            System.clearProperty("api.server");
        }
    }

    /** The running server's state (null when stopped). */
    public static synchronized ApiState state() {
        return sState;
    }

    private static void serve(HttpExchange exchange, ApiState state, Map<String, Endpoint> routes) throws IOException {
        int status = 200;
        String body;
        try {
            Request request = new Request(exchange.getRequestURI().getPath());
            Endpoint endpoint = routes.get(request.path);
            if (endpoint == null) {
                status = 404;
                body = "{\"code\":404,\"msg\":\"not found\"}";
            } else {
                parseForm(exchange.getRequestURI().getRawQuery(), request.params);
                byte[] data = readAll(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(data, boundary(type), request);
                } else if (data.length > 0) {
                    parseForm(new String(data, "UTF-8"), request.params);
                }
                synchronized (state) {
                    body = endpoint.answer(request);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = "{\"code\":500,\"msg\":\"" + e.toString().replace("\"", "'") + "\"}";
        }
        byte[] out = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                return part.substring(9).replace("\"", "");
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    /** Splits the body at the boundary lines; each part has headers, an empty line and its content. */
    private static void parseMultipart(byte[] data, String boundary, Request request) throws UnsupportedEncodingException {
        byte[] delimiter = ("\r\n--" + boundary).getBytes("UTF-8");
        byte[] first = ("--" + boundary).getBytes("UTF-8");
        int pos = indexOf(data, first, 0);
        if (pos < 0) {
            return;
        }
        pos += first.length;
        while (pos + 1 < data.length && !(data[pos] == '-' && data[pos + 1] == '-')) {
            int headStart = pos + 2;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes("UTF-8"), headStart);
            int next = indexOf(data, delimiter, headEnd);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(data, headStart, headEnd - headStart, "UTF-8");
            String name = headerValue(head, "name");
            byte[] content = new byte[next - (headEnd + 4)];
            System.arraycopy(data, headEnd + 4, content, 0, content.length);
            if (name != null) {
                if (headerValue(head, "filename") != null) {
                    request.files.put(name, content);
                } else {
                    request.params.put(name, new String(content, "UTF-8"));
                }
            }
            pos = next + delimiter.length;
        }
    }

    private static String headerValue(String head, String key) {
        String marker = "; " + key + "=\"";
        int start = head.indexOf(marker);
        if (start < 0) {
            return null;
        }
        start += marker.length();
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
