package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's backend (the server behind com.lanbelix.sdk.api.BackendClient, which
 * cannot be had here): a small HTTP server on this machine. It keeps every body it receives, by
 * path, and answers from what it holds: health/strike with the banned flag and promoted app it
 * was given, purchases/check with "valid" only for a purchase token a caller has marked paid.
 * Start it and point the client at it with the system property "backend.url" (url()).
 */
public class BackendServer {
    private static final String[] POST_PATHS = {"device-usage-statistic", "push-click", "fcm",
            "purchases/register", "purchases/check"};

    private final HttpServer server;
    private final List<String[]> received = new ArrayList<>();
    private final Set<String> paidTokens = new HashSet<>();
    private boolean banned;
    private JSONObject newAppInfo;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String path : POST_PATHS) {
            server.createContext("/" + path, exchange -> handle(exchange, path));
        }
        server.createContext("/health/strike", exchange -> handle(exchange, "health/strike"));
        server.start();
    }

    /** Starts the server on the given port (0: any free port) and sets "backend.url" to it. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        System.setProperty("backend.url", backend.url());
        return backend;
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("backend.url");
    }

    /** What the next health/strike answers: the banned flag and the promoted app (null: none). */
    public synchronized void setHealth(boolean banned, String iconUrl, String name,
                                       String packageName, String url) throws JSONException {
        this.banned = banned;
        newAppInfo = packageName == null ? null : new JSONObject().put("iconUrl", iconUrl)
                .put("appNameUpdate", name).put("packageForInstall", packageName).put("url", url);
    }

    /** Marks a purchase token as paid, so purchases/check answers valid for it. */
    public synchronized void setPaid(String purchaseToken) {
        paidTokens.add(purchaseToken);
    }

    /** The bodies received on a path, oldest first. */
    public synchronized List<JSONObject> received(String path) throws JSONException {
        List<JSONObject> bodies = new ArrayList<>();
        for (String[] entry : received) {
            if (entry[0].equals(path)) {
                bodies.add(new JSONObject(entry[1].isEmpty() ? "{}" : entry[1]));
            }
        }
        return bodies;
    }

    private void handle(HttpExchange exchange, String path) throws IOException {
        int status = 200;
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            boolean get = "health/strike".equals(path);
            if (get != "GET".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().equals("/" + path)) {
                status = 404;
                answer = "{}";
            } else {
                answer = answer(path, body);
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String path, String body) throws JSONException {
        JSONObject data = new JSONObject();
        if (!body.isEmpty()) {
            new JSONObject(body);
        }
        received.add(new String[]{path, body});
        if ("health/strike".equals(path)) {
            data.put("banned", banned);
            if (newAppInfo != null) {
                data.put("newAppInfo", newAppInfo);
            }
        } else if ("purchases/check".equals(path)) {
            data.put("valid", paidTokens.contains(new JSONObject(body).optString("purchaseToken")));
        }
        return new JSONObject().put("data", data).toString();
    }
}
