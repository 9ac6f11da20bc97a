/*
 * Calls the remote e-way bill web service through the shared TransportService. A
 * registerWebServiceUrl method must run first: it appends "/api" to the given URL, registers that
 * with the transport under INITIALS, and stores the client and, in the four-argument form, user
 * and password in fields. Each query method builds its endpoint from webUrl and passes it, with a
 * typed response reference, to the transport. The GET calls attach headers from getHeaderMap.
 * Being a singleton bean, these fields are shared by all callers, so a later registration replaces
 * the earlier one.
 */
package org.eldanex.client.service.impl;

import com.vyom.athena.base.common.Protocol;
import com.vyom.athena.base.enums.RequestSourceEnum;
import com.vyom.athena.base.exception.TransportException;
import com.vyom.athena.base.service.TransportService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eldanex.client.service.EwaybillClientService;
import org.eldanex.common.dto.request.DistanceDetailDto;
import org.eldanex.common.dto.response.ConfigDataResponseDto;
import org.eldanex.common.dto.response.DistanceDto;
import org.eldanex.common.dto.response.PlaceDto;
import org.eldanex.common.dto.response.ProductCodesDto;
import org.eldanex.common.exceptions.EwaybillException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

@Service
public class EwaybillClientServiceImpl implements EwaybillClientService {

    private static final String BASE_URL = "/api";
    private static final String INITIALS = "api.ewaybill";
    /**
     * Set only by the register methods, and every request URL is built from it.
     */
    private String webUrl;
    private String client;
    private String user;
    private String password;

    @Autowired
    private TransportService transportService;

    @Override
    public void registerWebServiceUrl(String url, String client) {
        // For example, a url of host:8080 gives a webUrl of host:8080/api.
        this.webUrl = url + BASE_URL;
        this.transportService.registerService(this.webUrl, INITIALS);
        this.client = client;
    }

    @Override
    public void registerWebServiceUrl(String url, RequestSourceEnum source, String user, String password) {
        this.webUrl = url + BASE_URL;
        this.transportService.registerService(this.webUrl, INITIALS);
        // The enum constant's name becomes the value sent in the "s" header.
        this.client = source.name();
        this.user = user;
        this.password = password;
    }

    @Override
    public DistanceDto getDistanceFromPin(DistanceDetailDto distanceDetail) throws TransportException {
        // The request sends distanceDetail as JSON with empty query and header maps, so no
        // credential headers go with this POST.
        return transportService.executePostGeneric(this.webUrl + "/distance/pin", distanceDetail,
                Collections.emptyMap(), Collections.emptyMap(), new ParameterizedTypeReference<DistanceDto>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    @Override
    public ConfigDataResponseDto getConfig() throws TransportException {
        return transportService.executeGetGeneric(new ParameterizedTypeReference<ConfigDataResponseDto>() {
        }, webUrl + "/util/config", Collections.emptyMap(), getHeaderMap(), INITIALS);
    }

    @Override
    public PlaceDto getPinCodeToStateMapping(String pinCode) throws EwaybillException, TransportException {
        Map<String, String> headerMap = getHeaderMap();
        // getHeaderMap returns a new map on each call, so adding uid here leaves other requests
        // unchanged.
        headerMap.put("uid", "1");
        return transportService.executeGetGeneric(
                new ParameterizedTypeReference<PlaceDto>() {
                }, webUrl + "/util/pinCode/" + pinCode, Collections.emptyMap(), headerMap, INITIALS);
    }

    @Override
    public ProductCodesDto getAllHSNProductCodes() throws TransportException {
        return transportService.executeGetGeneric(new ParameterizedTypeReference<ProductCodesDto>() {
        }, webUrl + "/productcode/all", Collections.emptyMap(),
                getHeaderMap(), INITIALS);
    }

    /**
     * Builds a new map on each call from fixed ln and v values plus the stored client, user and
     * password. User and password stay null after the two-argument registration, because only the
     * four-argument form sets them.
     */
    private Map<String, String> getHeaderMap() {
        Map<String, String> headerMap = new HashMap<>(10);
        headerMap.put("ln", "en");
        headerMap.put("s", client);
        headerMap.put("v", "1");
        headerMap.put("au", this.user);
        headerMap.put("ap", this.password);
        return headerMap;
    }
}
