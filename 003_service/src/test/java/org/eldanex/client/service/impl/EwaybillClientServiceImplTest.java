/*
 * Tests five read calls of the e-way bill client against an HTTP server, checking each parsed
 * answer and chosen headers of the last request. register runs before every test, registering
 * ANDROID with user admin and password secret.
 */
package org.eldanex.client.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vyom.athena.base.enums.RequestSourceEnum;

import java.util.Map;

import org.eldanex.client.service.EwaybillClientService;
import org.eldanex.common.dto.request.DistanceDetailDto;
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
        // uid is named but absent from the expected map, so config must not send it.
        assertEquals(Map.of("ln", "en", "s", "ANDROID", "v", "1", "au", "admin", "ap", "secret"),
                sent("GET", "/api/util/config", "ln", "s", "v", "au", "ap", "uid"));
    }

    @Test
    void registerWithClientIdKeepsCredentials() throws Exception {
        // Registering again with only a client id must change s, while au and ap stay as register
        // set them.
        client.registerWebServiceUrl(server.url(), "partner-7");
        client.getConfig();
        assertEquals(Map.of("s", "partner-7", "au", "admin", "ap", "secret"), sent("GET", "/api/util/config", "s", "au", "ap"));
    }

    @Test
    void distanceIsPostedWithoutHeaders() throws Exception {
        DistanceDetailDto pincodes = JSON.readValue("{\"fromPincode\":\"110001\",\"toPincode\":\"560001\"}", DistanceDetailDto.class);
        assertEquals(450, client.getDistanceFromPin(pincodes).getDistance());
        // An empty map means the distance POST carries none of these headers.
        assertEquals(Map.of(), sent("POST", "/api/distance/pin", "ln", "s", "v", "au", "ap"));
    }

    @Test
    void pinCodeStateSendsUid() throws Exception {
        // In EwaybillServer a pincode starting with 5 picks the fifth state in its list, which is
        // Karnataka.
        assertEquals("Karnataka", client.getPinCodeToStateMapping("560001").getState());
        assertEquals(Map.of("uid", "1", "s", "ANDROID"), sent("GET", "/api/util/pinCode/560001", "uid", "s"));
    }

    @Test
    void allHsnProductCodes() throws Exception {
        assertEquals("Rice", client.getAllHSNProductCodes().getProductCodes().get("1006"));
        assertEquals(Map.of("s", "ANDROID"), sent("GET", "/api/productcode/all", "s"));
    }
}
