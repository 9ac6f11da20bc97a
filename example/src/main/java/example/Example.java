/*
 * Runs every call of the e-way bill client once against an EwaybillServer on a loopback port and
 * prints each result. It starts the server, builds a Spring context that holds the client, and
 * registers the server URL with WEB, admin and secret. It then goes through the read calls, login,
 * create, fetch, PDF fetch and logout, and ends with a fetch that must fail before shutting down.
 */
package example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vyom.athena.base.enums.RequestSourceEnum;
import com.vyom.athena.base.exception.TransportException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eldanex.client.service.EwaybillClientService;
import org.eldanex.common.dto.request.AdminAuthRequestDto;
import org.eldanex.common.dto.request.DistanceDetailDto;
import org.eldanex.common.dto.response.EwaybillResponseWithPdfDto;
import org.eldanex.common.dto.v2.AdminAuthDto;
import org.eldanex.common.dto.v2.FromToDto;
import org.eldanex.common.dto.v2.ProductDto;
import org.eldanex.common.dto.v2.TransactionDetailsDto;
import org.eldanex.common.dto.v2.TransporterDetailsDto;
import org.eldanex.common.dto.v2.request.EwaybillCreationRequest;
import org.eldanex.common.dto.v2.response.EwaybillCreationResponse;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import stubs.EwaybillServer;

/** Joins part 005 as a calling service does and calls each of its calls once against the stand-in. */
public class Example {
    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port, and url() later reads back the port that was
        // bound.
        EwaybillServer server = new EwaybillServer(0);
        server.start();
        // Beans must be registered and scanned before refresh, because refresh is what creates
        // them. ObjectMapper is added by hand, and the other beans come from scanning the two
        // packages.
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(ObjectMapper.class);
        context.scan("org.eldanex.client", "com.vyom.athena.base");
        context.refresh();
        EwaybillClientService client = context.getBean(EwaybillClientService.class);
        client.registerWebServiceUrl(server.url(), RequestSourceEnum.WEB, "admin", "secret");

        System.out.println("config: " + client.getConfig());
        // EwaybillServer maps a pincode by its first digit, so 560001 gives the fifth state,
        // Karnataka.
        System.out.println("state: " + client.getPinCodeToStateMapping("560001"));
        DistanceDetailDto distance = new DistanceDetailDto();
        distance.setFromPincode("110001");
        distance.setToPincode("560001");
        // EwaybillServer answers with the gap between the first three digits: |110 − 560| = 450.
        System.out.println("distance: " + client.getDistanceFromPin(distance));
        System.out.println("HSN codes: " + client.getAllHSNProductCodes());

        AdminAuthRequestDto login = new AdminAuthRequestDto();
        login.setUserName("admin");
        login.setPassword("secret");
        AdminAuthDto auth = new AdminAuthDto();
        auth.setUserName("admin");
        // getAuthToken returns only the token, so it is paired with the user name into the auth
        // object that the bill calls take.
        auth.setAuthToken(client.getAuthToken(login).getAuthToken());
        System.out.println("auth: " + auth);

        EwaybillCreationResponse created = client.generateEwaybill(sampleBill(), auth);
        System.out.println("generated: " + created);
        System.out.println("fetched: " + client.fetch(created.getEwaybillNo(), auth));
        EwaybillResponseWithPdfDto withPdf = client.fetchWithPdf(created.getEwaybillNo(), auth);
        // The PDF from EwaybillServer is UTF-8 text naming the bill number, date and both
        // pincodes, so it prints readably.
        System.out.println("PDF (" + withPdf.getPdf().length + " bytes): "
                + new String(withPdf.getPdf(), StandardCharsets.UTF_8));
        // EwaybillServer drops every token it holds for this user name, so the auth above stops
        // working.
        System.out.println("logout: " + client.deleteAuthToken(login));
        try {
            // The server refuses the dropped token with 401, and TransportService turns that into
            // a TransportException. Catching it lets the run reach the shutdown lines.
            client.fetch(created.getEwaybillNo(), auth);
        } catch (TransportException e) {
            System.out.println("fetch after logout: " + e);
        }
        context.close();
        server.stop();
    }

    /**
     * EwaybillServer copies these four parts into the bill it keeps, so each one shows up again on
     * fetch.
     */
    private static EwaybillCreationRequest sampleBill() {
        TransporterDetailsDto transporter = new TransporterDetailsDto();
        transporter.setTransporterId("29AAACT1234Q1Z5");
        transporter.setVehicleNo("KA01AB1234");
        TransactionDetailsDto transaction = new TransactionDetailsDto();
        transaction.setDocumentNo("INV-1001");
        transaction.setDocumentDate("2026-12-17");
        FromToDto fromTo = new FromToDto();
        fromTo.setFromPincode("110001");
        fromTo.setToPincode("560001");
        EwaybillCreationRequest request = new EwaybillCreationRequest();
        request.setTransporterDetailsDto(transporter);
        request.setTransactionDetailsDto(transaction);
        request.setFromToDto(fromTo);
        request.setProductListDto(List.of(product("1006", 40), product("8471", 2)));
        return request;
    }

    private static ProductDto product(String hsnCode, int quantity) {
        ProductDto product = new ProductDto();
        product.setHsnCode(hsnCode);
        product.setQuantity(quantity);
        return product;
    }
}
