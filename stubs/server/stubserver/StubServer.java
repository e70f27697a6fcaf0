package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (its real server can't be reached): one small program keeping
 * its state in memory (Store), loaded with the seed file stubs/server/seed.json.
 *
 * <p>Rules the app and this server share:
 * <ul>
 * <li>Requests: HTTP POST, form-encoded, to {@code url() + path}; paths are the app's Api constants.
 * Every "api/..." request carries appid (the session from loginPhone, "" before login) and sign
 * (see {@link Sign}); a missing or wrong sign or an unknown appid is refused with code 401.</li>
 * <li>Answers: HTTP 200 with {"code": 200, "msg": "SUCCESS", "data": ...}; a refusal has another
 * code (400 refused, 401 sign or session) and the reason in msg, sometimes data as well (e.g. the
 * known profile when registeredDriver_two meets a used phone). An endpoint may answer its own
 * body (raw) when the app reads a status from it: a code sent as a JSON string (e.g. "0000") goes
 * to the app's success callback like 200. Unknown paths get HTTP 404.</li>
 * <li>Uploads: POST file/uploadImg (multipart, part "file") answers data = the file's token; the
 * object PUT of the OSS client (to this IP endpoint: //object, bucket in the Host header) stores the
 * object; both are served back by GET (/files/token, /object).</li>
 * <li>ID-card reading: POST sfzread with src = base64 picture answers {"code": 200, "msg": {"id",
 * "name", "sex"}} for a picture registered with registerIdCard, empty fields otherwise.</li>
 * <li>Push socket (socketPort()): TCP, one JSON object per line (UTF-8). The app's first line is
 * {"method": "login", "userId": id, "token": token}; then the server sends
 * {"method": KIND, "data": {...}} lines to that driver (push); the app's later lines
 * {"method": "point", "orderId", "orderType", "lat", "lon", ...} record its position.</li>
 * </ul>
 * Endpoints live in one class per area, each registering its handlers by name
 * (AccountApi.register). Tests start it in-process with start(); main runs it on its own.
 */
public class StubServer {

    /** Handles one "api/name" request; returns the answer's data, or throws ApiError. */
    public interface Endpoint {
        Object handle(Call call) throws ApiError;
    }

    /** An answer body sent as it is, instead of the envelope. */
    public static final class Raw {
        final JsonObject body;

        public Raw(JsonObject body) {
            this.body = body;
        }
    }

    public final Gson gson = new Gson();
    public final Store store;
    /** The "mine" tab's state and endpoints (cars, messages, evaluations, settings, shifts). */
    public final MineApi mine;
    /** The driver services' state and endpoints (used cars, rentals, jobs, comments). */
    public final ServicesApi services;
    /** The home tab and the order intake: orders, duty, activities, appeals. */
    public final OrderApi orders;
    /** Running a taken order: trip states, carpool, small cargo, fees. */
    public final TripApi trips;
    /** Handing a taken order back (reassign, the driver's cancel) and the passenger's payment. */
    public final RideApi rides;
    /** The wallet: income, withdrawals, bank cards, withdrawal password, personal application. */
    public final WalletApi wallet;
    /** Merchant coupons: applications and their audit, coupons, write-offs. */
    public final MerchantApi merchants;
    final Uploads uploads = new Uploads(this);
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final PushSocket push;
    boolean verbose;

    private StubServer(int httpPort, int socketPort) throws IOException {
        store = new Store(loadSeed());
        AccountApi.register(this);
        PubApi.register(this);
        mine = new MineApi(this);
        services = new ServicesApi(this);
        orders = new OrderApi(this);
        trips = new TripApi(this);
        rides = new RideApi(this);
        new CityApi(this);
        wallet = new WalletApi(this);
        merchants = new MerchantApi(this);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        push = new PushSocket(this, new InetSocketAddress(loopback, socketPort));
    }

    /** Starts on free loopback ports. */
    public static StubServer start() {
        return start(0, 0);
    }

    public static StubServer start(int httpPort, int socketPort) {
        try {
            return new StubServer(httpPort, socketPort);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** Runs on its own: ports from the arguments, else those of the app's settings (8088, 8089). */
    public static void main(String[] args) {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        StubServer server = start(httpPort, socketPort);
        server.verbose = true;
        System.out.println("Stand-in server at " + server.url() + ", push socket on port " + server.socketPort());
    }

    /** Base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int socketPort() {
        return push.port();
    }

    public void stop() {
        http.stop(0);
        push.close();
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put("api/" + name, endpoint);
    }

    /** Registers an endpoint several areas call, unless another area has registered it already. */
    public void registerShared(String name, Endpoint endpoint) {
        endpoints.putIfAbsent("api/" + name, endpoint);
    }

    void log(String text) {
        if (verbose) {
            System.out.println(text);
        }
    }

    // ---- acting as the other parties ----

    /** The SMS code last issued to phone (what the driver reads on the phone), or null. */
    public String captchaFor(String phone) {
        synchronized (store) {
            return store.captchas.get(phone);
        }
    }

    /** Sends {"method": method, "data": data} to the driver's open sockets; false if none is open. */
    public boolean push(int driverId, String method, Object data) {
        JsonObject line = new JsonObject();
        line.addProperty("method", method);
        line.add("data", gson.toJsonTree(data));
        log("push to driver " + driverId + ": " + line);
        return push.send(driverId, line.toString());
    }

    /** Whether the driver's app has a logged-in push socket open. */
    public boolean online(int driverId) {
        return push.isOnline(driverId);
    }

    /** Makes sfzread recognize this picture as the given card. */
    public void registerIdCard(byte[] picture, String id, String name, String sex) {
        uploads.registerIdCard(picture, id, name, sex);
    }

    /** A line the driver's app sent after logging in: "point" records the driver's position. */
    void socketLine(int driverId, String line) {
        try {
            JsonObject message = JsonParser.parseString(line).getAsJsonObject();
            if ("point".equals(message.get("method").getAsString())) {
                synchronized (store) {
                    store.positions.put(driverId, message);
                }
            }
        } catch (RuntimeException e) {
            log("unreadable line from driver " + driverId + ": " + line);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("POST".equals(method) && path.startsWith("/api/")) {
                answerApi(exchange, path.substring(1));
            } else if ("POST".equals(method) && path.equals("/file/uploadImg")) {
                uploads.uploadImg(exchange);
            } else if ("POST".equals(method) && path.equals("/sfzread")) {
                uploads.readIdCard(exchange);
            } else if ("PUT".equals(method)) {
                // The OSS client sends an IP endpoint's object as "//<object>" (the bucket goes in the
                // Host header), which the URI parser takes for an authority: the key is read from the
                // raw request target instead.
                uploads.putObject(exchange, exchange.getRequestURI().toString().replaceFirst("^/+", "").replaceFirst("\\?.*$", ""));
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                uploads.get(exchange, path.substring(1));
            } else {
                send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answerApi(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = readForm(exchange);
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer;
        synchronized (store) {
            try {
                Object data = endpoint.handle(new Call(this, params, checkSign(params)));
                answer = data instanceof Raw ? ((Raw) data).body : envelope(200, "SUCCESS", data);
            } catch (ApiError e) {
                answer = envelope(e.code, e.getMessage(), e.data);
            }
        }
        log(path + " " + params + " -> " + answer);
        sendJson(exchange, 200, answer);
    }

    /** The session the appid names (null for ""), after the sign has been checked against it. */
    private Store.Session checkSign(Map<String, String> params) throws ApiError {
        String appid = params.getOrDefault("appid", "");
        Store.Session session = appid.isEmpty() ? null : store.sessions.get(appid);
        if (!appid.isEmpty() && session == null) {
            throw new ApiError(ApiError.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        String sign = params.get("sign");
        if (sign == null || !sign.equalsIgnoreCase(Sign.of(params, session == null ? "" : session.token))) {
            throw new ApiError(ApiError.UNAUTHORIZED, "签名错误");
        }
        return session;
    }

    public JsonObject envelope(int code, String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        return answer;
    }

    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json;charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static JsonObject loadSeed() throws IOException {
        Path file = Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }
}
