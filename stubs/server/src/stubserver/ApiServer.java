// Stand-in for the parking app's server: the v4/ and internal/v1/ HTTP API that the SDK
// (com.ixlarix.android.sdk) calls. A small working server on the JDK's HTTP server, started on
// 127.0.0.1 at a free port by the tests and the start command. It holds its own data (accounts,
// tokens, vehicles, payment methods, bookings, tickets) and a seed catalogue of locations with rates,
// venues and events (stubs/server/catalogue.json), and computes its answers from them. Failures come
// as ApiError bodies {code, message, status}; calls whose answer the app does not read get an empty body.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    private static final long TOKEN_SECONDS = 7200;

    private final HttpServer server;
    private final Catalogue catalogue;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final TicketApi tickets;

    private ApiServer(HttpServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
        new AuthApi(this).register();
        new AccountApi(this).register();
        new ParkingApi(this).register();
        tickets = new TicketApi(this);
        tickets.register();
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at a free port with the catalogue that ships beside this source. */
    public static ApiServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ApiServer api = new ApiServer(http, Catalogue.load(catalogueFile()));
        http.start();
        current = api;
        return api;
    }

    private static volatile ApiServer current;

    /** The server started last in this process: the one the app's base URL setting points at. */
    public static ApiServer current() {
        return current;
    }

    /** The verification code last sent to a phone number (what the phone would receive), or null. */
    public String sentVerificationCode(String phoneNumber) {
        synchronized (store) {
            for (Store.Account account : store.accounts.values()) {
                if (phoneNumber.equals(account.pendingPhone)) {
                    return account.pendingCode;
                }
            }
        }
        return null;
    }

    /**
     * Stand-in for a start-on-demand gate reporting that it scanned a parker's code (the account's "sod" token of
     * today): the first scan at a location starts a session, the next one ends it. Returns the session's id.
     */
    public long sodGateScan(String locationId, String token) throws ApiException {
        synchronized (store) {
            return tickets.sodGateScan(locationId, token);
        }
    }

    /** Stand-in for new version rules being published: every brand's block disallows these build numbers. */
    public void disallowBuilds(long... buildNumbers) {
        JsonArray builds = new JsonArray();
        for (long build : buildNumbers) builds.add(build);
        synchronized (store) {
            for (String brand : catalogue.versions.keySet()) catalogue.versions.getAsJsonObject(brand).add("disallowed_build_numbers", builds);
        }
    }

    /** The base URL to give the app's base URL setting (the SDK's "sdk.baseUrl" system property). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start();
        System.out.println("Stand-in server at " + api.baseUrl());
    }

    private static Path catalogueFile() {
        Path path = Paths.get("stubs", "server", "catalogue.json");
        return Files.exists(path) ? path : Paths.get(System.getProperty("stub.catalogue", path.toString()));
    }

    Store store() {
        return store;
    }

    Catalogue catalogue() {
        return catalogue;
    }

    // ---- routing ------------------------------------------------------------------------------

    interface Handler {
        Response handle(Request request) throws ApiException;
    }

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = Request.of(exchange);
            response = dispatch(request);
        } catch (ApiException e) {
            response = Response.error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            response = Response.error(400, "bad_request", String.valueOf(e.getMessage()));
        }
        byte[] body = response.body == null ? new byte[0] : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Response dispatch(Request request) throws ApiException {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(request.path);
            if (matcher.matches()) {
                pathKnown = true;
                if (route.method.equals(request.method)) {
                    request.match = matcher;
                    return route.handler.handle(request);
                }
            }
        }
        throw pathKnown ? new ApiException(405, "method_not_allowed", "Method not allowed")
                : new ApiException(404, "not_found", "No such resource: " + request.path);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    static final class Request {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        JsonObject body;
        String bearer;
        Matcher match;

        static Request of(HttpExchange exchange) throws IOException {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+$", "");
            request.path = path.isEmpty() ? "/" : path;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    request.query.put(key, value);
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                JsonElement element = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                request.body = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                request.body = new JsonObject();
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && authorization.startsWith("Bearer ")) {
                request.bearer = authorization.substring("Bearer ".length()).trim();
            }
            return request;
        }

        String group(int index) {
            return match.group(index);
        }

        String string(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        Long longValue(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsLong();
        }

        Boolean bool(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsBoolean();
        }

        String required(String key) throws ApiException {
            String value = string(key);
            if (value == null || value.isBlank()) {
                throw new ApiException(422, "missing_" + key, key + " is required");
            }
            return value;
        }

        /** The "q" parameter's space-separated key:value terms. */
        Map<String, String> terms() {
            Map<String, String> terms = new LinkedHashMap<>();
            String q = query.get("q");
            if (q != null) {
                for (String term : q.trim().split("\\s+")) {
                    int colon = term.indexOf(':');
                    if (colon > 0) {
                        terms.put(term.substring(0, colon), term.substring(colon + 1));
                    }
                }
            }
            return terms;
        }
    }

    static final class Response {
        final int status;
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Response ok(JsonElement body) {
            return new Response(200, body.toString());
        }

        static Response created(JsonElement body) {
            return new Response(201, body.toString());
        }

        static Response empty() {
            return new Response(204, null);
        }

        static Response error(int status, String code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            error.addProperty("status", status);
            error.addProperty("uuid", UUID.randomUUID().toString());
            return new Response(status, error.toString());
        }
    }

    static final class ApiException extends Exception {
        final int status;
        final String code;

        ApiException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    // ---- tokens and the signed-in account ------------------------------------------------------

    /** The account whose user token the request carries, or 401. */
    Store.Account account(Request request) throws ApiException {
        Store.Token token = store.tokens.get(request.bearer == null ? "" : request.bearer);
        if (token == null || token.expiresAt < nowSeconds()) {
            throw new ApiException(401, "invalid_token", "The access token is invalid or expired");
        }
        if (token.accountId == null) {
            throw new ApiException(401, "user_token_required", "This call needs a signed-in user");
        }
        return store.accounts.get(token.accountId);
    }

    /** The signed-in account, or null for a public token or none. */
    Store.Account accountOrNull(Request request) {
        Store.Token token = store.tokens.get(request.bearer == null ? "" : request.bearer);
        return token == null || token.accountId == null || token.expiresAt < nowSeconds()
                ? null : store.accounts.get(token.accountId);
    }

    JsonObject issueToken(Long accountId, boolean withRefresh) {
        Store.Token token = new Store.Token();
        token.value = UUID.randomUUID().toString().replace("-", "");
        token.accountId = accountId;
        token.createdAt = nowSeconds();
        token.expiresAt = token.createdAt + TOKEN_SECONDS;
        store.tokens.put(token.value, token);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token.value);
        json.addProperty("expires_in", TOKEN_SECONDS);
        json.addProperty("created_at", token.createdAt);
        if (withRefresh) {
            token.refresh = UUID.randomUUID().toString().replace("-", "");
            store.refreshTokens.put(token.refresh, accountId);
            json.addProperty("refresh_token", token.refresh);
        }
        return json;
    }

    // ---- shared helpers ------------------------------------------------------------------------

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    static final Random RANDOM = new Random();
    static final AtomicLong IDS = new AtomicLong(1000);

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonObject price(String currency, BigDecimal amount) {
        JsonObject price = new JsonObject();
        price.addProperty(currency, money(amount));
        return price;
    }

    static ZonedDateTime parseTime(String value, ZoneId zone) throws ApiException {
        try {
            return OffsetDateTime.parse(value).atZoneSameInstant(zone);
        } catch (RuntimeException e) {
            try {
                return ZonedDateTime.parse(value).withZoneSameInstant(zone);
            } catch (RuntimeException e2) {
                try {
                    // a time without offset (as the checkout sends it) is the location's local time
                    return java.time.LocalDateTime.parse(value).atZone(zone);
                } catch (RuntimeException e3) {
                    throw new ApiException(422, "invalid_time", "Not an ISO-8601 time: " + value);
                }
            }
        }
    }

    static String format(ZonedDateTime time) {
        return time.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    static <T> List<T> sorted(List<T> items, Comparator<T> order) {
        List<T> copy = new ArrayList<>(items);
        copy.sort(order);
        return copy;
    }

    static long minutesBetween(ZonedDateTime start, ZonedDateTime end) {
        return Duration.between(start, end).toMinutes();
    }

    static final Gson GSON = new Gson();

    static String readFile(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }
}
