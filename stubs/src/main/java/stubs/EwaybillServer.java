// Plain stand-in of the e-way bill web service, for the example and the tests: it answers each route
// the client calls with JSON computed from what it is sent (stand-in distances, a small pincode and
// HSN table, random tokens, numbered bills kept in memory), listening on loopback only.
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EwaybillServer {
    /** A request as received; header names are lower case. */
    public record Request(String method, String path, Map<String, String> headers, String body) {
    }

    /** The state of a pincode by its first digit, 1 to 8. */
    private static final List<String> STATES = List.of("Delhi", "Uttar Pradesh", "Rajasthan", "Maharashtra",
            "Karnataka", "Tamil Nadu", "West Bengal", "Bihar");
    private static final Map<String, String> PRODUCT_CODES = new TreeMap<>(
            Map.of("1006", "Rice", "3004", "Medicaments", "8471", "Computers"));
    private static final List<String> PARTS = List.of("transporterDetailsDto", "transactionDetailsDto", "fromToDto",
            "productListDto");
    private static final Pattern PIN = Pattern.compile("GET /api/util/pinCode/(.*)");
    private static final Pattern ADMIN_BILL = Pattern.compile("POST /api/v2/admin/ewaybill/(\\d+)(/pdf)?");
    private static final Pattern BILL = Pattern.compile("GET /api/v2/ewaybill/(\\d+)");

    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<Long, ObjectNode> bills = new ConcurrentHashMap<>();
    private final AtomicLong nextNo = new AtomicLong(100000000001L);
    private final HttpServer server;
    private volatile Request lastRequest;

    public EwaybillServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Request lastRequest() {
        return lastRequest;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new TreeMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT),
                String.join(",", values)));
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), headers,
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        lastRequest = request;
        System.out.println(request);
        int status = 200;
        Object answer;
        try {
            answer = answer(request);
        } catch (Status e) {
            status = e.code;
            answer = Map.of("message", e.getMessage());
        } catch (IOException | RuntimeException e) {
            status = 400;
            answer = Map.of("message", String.valueOf(e.getMessage()));
        }
        byte[] out = json.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object answer(Request request) throws IOException, Status {
        String route = request.method() + " " + request.path();
        JsonNode in = json.readTree(request.body().isEmpty() ? "{}" : request.body());
        switch (route) {
            case "POST /api/distance/pin":
                return Map.of("distance", Math.abs(prefix(in.path("fromPincode")) - prefix(in.path("toPincode"))));
            case "GET /api/util/config":
                return Map.of("states", STATES);
            case "GET /api/productcode/all":
                return Map.of("productCodes", PRODUCT_CODES);
            case "POST /api/v2/admin/auth":
                if (in.path("password").asText().isEmpty()) {
                    throw new Status(401, "no password");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, in.path("userName").asText());
                return Map.of("authToken", token);
            case "POST /api/v2/admin/auth/logout":
                tokens.values().removeIf(in.path("userName").asText()::equals);
                return Map.of("status", "SUCCESS", "message", "logged out");
            case "POST /api/v2/admin/ewaybill/create":
                return create(in.path("adminAuthDto"), in);
            case "POST /api/v2/ewaybill/create":
                return create(headerAuth(request), in);
            default:
                break;
        }
        Matcher pin = PIN.matcher(route);
        if (pin.matches()) {
            String pinCode = pin.group(1);
            if (!pinCode.matches("[1-8]\\d{5}")) {
                throw new Status(404, "no state for pincode " + pinCode);
            }
            return Map.of("pinCode", pinCode, "state", STATES.get(pinCode.charAt(0) - '1'));
        }
        Matcher bill = BILL.matcher(route);
        if (bill.matches()) {
            return kept(headerAuth(request), Long.parseLong(bill.group(1)));
        }
        Matcher adminBill = ADMIN_BILL.matcher(route);
        if (adminBill.matches()) {
            ObjectNode kept = kept(in, Long.parseLong(adminBill.group(1)));
            if (adminBill.group(2) == null) {
                return kept;
            }
            String text = "E-way bill " + kept.path("ewaybillNo").asText() + " of " + kept.path("ewaybillDate").asText()
                    + " from " + kept.path("fromToDto").path("fromPincode").asText() + " to "
                    + kept.path("fromToDto").path("toPincode").asText();
            return kept.deepCopy().put("pdf", text.getBytes(StandardCharsets.UTF_8));
        }
        throw new Status(404, "no route " + route);
    }

    private Object create(JsonNode auth, JsonNode in) throws Status {
        checkToken(auth);
        long no = nextNo.getAndIncrement();
        String date = LocalDate.now().toString();
        ObjectNode kept = json.createObjectNode().put("ewaybillNo", no).put("ewaybillDate", date);
        PARTS.forEach(part -> kept.set(part, in.get(part)));
        bills.put(no, kept);
        return Map.of("ewaybillNo", no, "ewaybillDate", date);
    }

    private ObjectNode kept(JsonNode auth, long no) throws Status {
        checkToken(auth);
        ObjectNode kept = bills.get(no);
        if (kept == null) {
            throw new Status(404, "no e-way bill " + no);
        }
        return kept;
    }

    private JsonNode headerAuth(Request request) throws IOException {
        return json.readTree(request.headers().getOrDefault("adminauthdto", "{}"));
    }

    private void checkToken(JsonNode auth) throws Status {
        if (!tokens.containsKey(auth.path("authToken").asText())) {
            throw new Status(401, "unknown or dropped token");
        }
    }

    private static int prefix(JsonNode pincode) {
        return Integer.parseInt(pincode.asText().substring(0, 3));
    }

    private static class Status extends Exception {
        private final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
