/*
 * Tests the e-way bill client against an HTTP server, first on read calls and their headers, then
 * on the admin flow. That flow logs in, creates a bill with the auth inside the POST body, fetches
 * it with or without a PDF, and logs out. register runs before each test with ANDROID, admin and
 * secret, and sent and sentBody inspect the last request.
 */
package org.eldanex.client.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vyom.athena.base.enums.RequestSourceEnum;
import com.vyom.athena.base.exception.TransportException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eldanex.client.service.EwaybillClientService;
import org.eldanex.common.dto.request.AdminAuthRequestDto;
import org.eldanex.common.dto.request.DistanceDetailDto;
import org.eldanex.common.dto.response.EwaybillResponseWithPdfDto;
import org.eldanex.common.dto.v2.AdminAuthDto;
import org.eldanex.common.dto.v2.request.EwaybillCreationRequest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.ClientFixture;

class EwaybillClientServiceImplTest extends ClientFixture {
    private EwaybillClientService client;

    @BeforeEach
    void register() {
        client = context.getBean(EwaybillClientService.class);
        client.registerWebServiceUrl(server.url(), RequestSourceEnum.ANDROID, "admin", "secret");
    }

    @Test
    void configSendsSourceVersionAndCredentials() throws Exception {
        assertTrue(client.getConfig().getStates().contains("Karnataka"));
        assertEquals(Map.of("ln", "en", "s", "ANDROID", "v", "32", "au", "admin", "ap", "secret"),
                sent("GET", "/api/util/config", "ln", "s", "v", "au", "ap", "uid"));
    }

    @Test
    void registerWithClientIdKeepsCredentials() throws Exception {
        client.registerWebServiceUrl(server.url(), "partner-7");
        client.getConfig();
        assertEquals(Map.of("s", "partner-7", "au", "admin", "ap", "secret"), sent("GET", "/api/util/config", "s", "au", "ap"));
    }

    @Test
    void distanceIsPostedWithoutHeaders() throws Exception {
        DistanceDetailDto pincodes = JSON.readValue("{\"fromPincode\":\"110001\",\"toPincode\":\"560001\"}", DistanceDetailDto.class);
        // 450 is |110 − 560|, the gap between the pincode prefixes, which is how EwaybillServer
        // computes distance.
        assertEquals(450, client.getDistanceFromPin(pincodes).getDistance());
        assertEquals(Map.of(), sent("POST", "/api/distance/pin", "ln", "s", "v", "au", "ap"));
    }

    @Test
    void pinCodeStateSendsUid() throws Exception {
        assertEquals("Karnataka", client.getPinCodeToStateMapping("560001").getState());
        assertEquals(Map.of("uid", "1", "s", "ANDROID"), sent("GET", "/api/util/pinCode/560001", "uid", "s"));
    }

    @Test
    void allHsnProductCodes() throws Exception {
        assertEquals("Rice", client.getAllHSNProductCodes().getProductCodes().get("1006"));
        assertEquals(Map.of("s", "ANDROID"), sent("GET", "/api/productcode/all", "s"));
    }

    @Test
    void authTokenPostsCredentials() throws Exception {
        login();
        assertEquals(Map.of("au", "admin"), sent("POST", "/api/v2/admin/auth", "au"));
        // The body must equal CREDENTIALS field for field, and only au is checked among the
        // headers.
        assertEquals(JSON.readTree(CREDENTIALS), sentBody());
    }

    @Test
    void generateSendsAuthAndTheFourParts() throws Exception {
        AdminAuthDto auth = login();
        // EwaybillServer issues numbers from 100000000001 upward, so its bills clear this bound.
        assertTrue(client.generateEwaybill(bill(), auth).getEwaybillNo() > 100000000000L);
        sent("POST", "/api/v2/admin/ewaybill/create");
        ObjectNode body = (ObjectNode) sentBody();
        // Removing adminAuthDto checks its token and leaves the four bill parts, which must equal
        // BILL with nothing extra.
        assertEquals(auth.getAuthToken(), body.remove("adminAuthDto").path("authToken").asText());
        assertEquals(JSON.readTree(BILL), body);
    }

    @Test
    void fetchReturnsTheGeneratedBill() throws Exception {
        AdminAuthDto auth = login();
        Long number = client.generateEwaybill(bill(), auth).getEwaybillNo();
        EwaybillResponseWithPdfDto fetched = client.fetch(number, auth);
        // Only the product lines are compared; the fetched number, date and other parts go
        // unchecked.
        assertEquals(bill().getProductListDto(), fetched.getProductListDto());
        sent("POST", "/api/v2/admin/ewaybill/" + number);
        // The fetch body is the auth object itself, so authToken sits at its top level.
        assertEquals(auth.getAuthToken(), sentBody().path("authToken").asText());
    }

    @Test
    void fetchWithPdf() throws Exception {
        AdminAuthDto auth = login();
        Long number = client.generateEwaybill(bill(), auth).getEwaybillNo();
        EwaybillResponseWithPdfDto fetched = client.fetchWithPdf(number, auth);
        // The PDF bytes, decoded as UTF-8, must contain the bill number.
        assertTrue(new String(fetched.getPdf(), StandardCharsets.UTF_8).contains(number.toString()));
        sent("POST", "/api/v2/admin/ewaybill/" + number + "/pdf");
    }

    @Test
    void fetchAfterLogoutFails() throws Exception {
        AdminAuthDto auth = login();
        Long number = client.generateEwaybill(bill(), auth).getEwaybillNo();
        // Logout posts the same credentials that were used to log in, and it must answer with
        // status SUCCESS.
        assertEquals("SUCCESS", client.deleteAuthToken(JSON.readValue(CREDENTIALS, AdminAuthRequestDto.class)).getStatus());
        sent("POST", "/api/v2/admin/auth/logout");
        // The token in auth has now been dropped, so the fetch must fail. With EwaybillServer and
        // the TransportService shown, the 401 reply surfaces as a TransportException.
        assertThrows(TransportException.class, () -> client.fetch(number, auth));
    }

    private AdminAuthDto login() throws Exception {
        AdminAuthDto auth = new AdminAuthDto();
        auth.setUserName("admin");
        // Only the token comes back, so it is paired with the user name into the auth object that
        // later calls take. Each call makes a new token.
        auth.setAuthToken(client.getAuthToken(JSON.readValue(CREDENTIALS, AdminAuthRequestDto.class)).getAuthToken());
        return auth;
    }

    private static EwaybillCreationRequest bill() throws Exception {
        // Parses BILL anew, so each caller gets its own request object.
        return JSON.readValue(BILL, EwaybillCreationRequest.class);
    }
}
