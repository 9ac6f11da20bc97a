package stubs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * What the five parts' tests share: the stand-in web service on a free loopback port, and a Spring
 * context that joins the part as a calling service does.
 */
public abstract class ClientFixture {
    protected static final ObjectMapper JSON = new ObjectMapper();
    protected static final String CREDENTIALS = "{\"userName\":\"admin\",\"password\":\"secret\"}";
    protected static final String BILL = "{\"transporterDetailsDto\":{\"transporterId\":\"T1\",\"vehicleNo\":\"KA01AB1234\"},"
            + "\"transactionDetailsDto\":{\"documentNo\":\"INV-1001\",\"documentDate\":\"2026-12-17\"},"
            + "\"fromToDto\":{\"fromPincode\":\"110001\",\"toPincode\":\"560001\"},"
            + "\"productListDto\":[{\"hsnCode\":\"1006\",\"quantity\":40}]}";
    protected static EwaybillServer server;
    protected static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void start() throws IOException {
        server = new EwaybillServer(0);
        server.start();
        context = new AnnotationConfigApplicationContext();
        context.registerBean(ObjectMapper.class);
        context.scan("org.eldanex.client", "com.vyom.athena.base");
        context.refresh();
    }

    @AfterAll
    static void stop() {
        context.close();
        server.stop();
    }

    /** Checks the last request's method and path, and returns those of the given headers that it carried. */
    protected static Map<String, String> sent(String method, String path, String... headers) {
        EwaybillServer.Request request = server.lastRequest();
        assertEquals(method + " " + path, request.method() + " " + request.path());
        Map<String, String> carried = new HashMap<>(request.headers());
        carried.keySet().retainAll(List.of(headers));
        return carried;
    }

    protected static JsonNode sentBody() throws IOException {
        return JSON.readTree(server.lastRequest().body());
    }
}
