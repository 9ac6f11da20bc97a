/*
 * Implements the e-way bill client as a Spring singleton that sends each call through
 * TransportService under the "api.ewaybill" registration. A registerWebServiceUrl call stores the
 * base URL and identity fields, which every later request reads, so it must come before any other
 * call. Each method joins webUrl with a fixed path and sends JSON or a GET with headers from
 * getHeaderMap. Later registration calls overwrite the stored values for all callers of this bean.
 */
package org.eldanex.client.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vyom.athena.base.common.Protocol;
import com.vyom.athena.base.enums.RequestSourceEnum;
import com.vyom.athena.base.exception.TransportException;
import com.vyom.athena.base.service.TransportService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eldanex.client.service.EwaybillClientService;
import org.eldanex.common.dto.request.AdminAuthRequestDto;
import org.eldanex.common.dto.request.DistanceDetailDto;
import org.eldanex.common.dto.response.AdminAuthResponseDto;
import org.eldanex.common.dto.response.ConfigDataResponseDto;
import org.eldanex.common.dto.response.DistanceDto;
import org.eldanex.common.dto.response.EwaybillResponseWithPdfDto;
import org.eldanex.common.dto.response.PlaceDto;
import org.eldanex.common.dto.response.ProductCodesDto;
import org.eldanex.common.dto.v2.AdminAuthDto;
import org.eldanex.common.dto.v2.request.AdminEwaybillCreationRequest;
import org.eldanex.common.dto.v2.request.EwaybillCreationRequest;
import org.eldanex.common.dto.v2.response.EwaybillCreationResponse;
import org.eldanex.common.exceptions.EwaybillException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

@Service
public class EwaybillClientServiceImpl implements EwaybillClientService {

    /**
     * Appended to every registered address: a base "X" becomes "X/api", and pin lookup for
     * "110001" then calls "X/api/util/pinCode/110001".
     */
    private static final String BASE_URL = "/api";
    private String webUrl;
    /**
     * Key under which the address is registered and passed with each request, tying calls to that
     * registration.
     */
    private static final String INITIALS = "api.ewaybill";
    /**
     * Sent as header "s"; either the given client id or the request-source enum name.
     */
    private String client;
    private String user;
    private String password;

    @Autowired
    private TransportService transportService;

    @Autowired
    private ObjectMapper objectMapper;


    @Override
    public void registerWebServiceUrl(String webUrl, String clientID) {
        this.webUrl = webUrl + BASE_URL;
        // Registers the full address including "/api", so the transport layer knows the same
        // prefix the request URLs start with.
        this.transportService.registerService(this.webUrl, INITIALS);
        this.client = clientID;
    }

    @Override
    public void registerWebServiceUrl(String webSerUrl, RequestSourceEnum requestSourceEnum, String authUser, String authPassword) {
        this.webUrl = webSerUrl + BASE_URL;
        this.transportService.registerService(this.webUrl, INITIALS);
        // Uses name() rather than toString(), so the header holds the exact enum constant name.
        this.client = requestSourceEnum.name();
        this.user = authUser;
        this.password = authPassword;

    }

    @Override
    public DistanceDto getDistanceFromPin(DistanceDetailDto distanceDetailDto) throws TransportException {
        // Unlike every other request method here, it sends empty headers, so no client, user or
        // password accompanies the distance query.
        return transportService.executePostGeneric(webUrl + "/distance/pin", distanceDetailDto, Collections.emptyMap(),
                Collections.emptyMap(), new ParameterizedTypeReference<DistanceDto>() {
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
        // Adds a fixed "uid" header of "1"; getHeaderMap builds a fresh map per call, so this
        // entry never leaks into other requests.
        headerMap.put("uid", "1");
        return transportService.executeGetGeneric(new ParameterizedTypeReference<PlaceDto>() {
        }, webUrl + "/util/pinCode/" + pinCode, Collections.emptyMap(), headerMap, INITIALS);
    }

    @Override
    public ProductCodesDto getAllHSNProductCodes() throws TransportException {
        return transportService.executeGetGeneric(new ParameterizedTypeReference<ProductCodesDto>() {
        }, webUrl + "/productcode/all", Collections.emptyMap(), getHeaderMap(), INITIALS);
    }

    @Override
    public AdminAuthResponseDto getAuthToken(AdminAuthRequestDto adminAuthRequestDto) throws TransportException {
        return transportService.executePostGeneric(webUrl + "/v2/admin/auth", adminAuthRequestDto, Collections.emptyMap(),
                getHeaderMap(), new ParameterizedTypeReference<AdminAuthResponseDto>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);

    }

    @Override
    public EwaybillCreationResponse generateEwaybill(EwaybillCreationRequest ewaybillCreationRequest,
                                                     AdminAuthDto adminAuthDto) throws TransportException, JsonProcessingException {
        // Copies the caller's four detail parts into an admin request alongside the auth data, so
        // the admin create endpoint receives credentials in the body as well as in the headers.
        AdminEwaybillCreationRequest adminEwaybillCreationRequest = new AdminEwaybillCreationRequest();
        adminEwaybillCreationRequest.setAdminAuthDto(adminAuthDto);
        adminEwaybillCreationRequest.setTransporterDetailsDto(ewaybillCreationRequest.getTransporterDetailsDto());
        adminEwaybillCreationRequest.setTransactionDetailsDto(ewaybillCreationRequest.getTransactionDetailsDto());
        adminEwaybillCreationRequest.setFromToDto(ewaybillCreationRequest.getFromToDto());
        adminEwaybillCreationRequest.setProductListDto(ewaybillCreationRequest.getProductListDto());
        return transportService.executePostGeneric(webUrl + "/v2/admin/ewaybill/create", adminEwaybillCreationRequest, Collections.emptyMap(),
                getHeaderMap(), new ParameterizedTypeReference<EwaybillCreationResponse>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    @Override
    public EwaybillResponseWithPdfDto fetch(Long ewaybillNo, AdminAuthDto adminAuthDto)
            throws TransportException, JsonProcessingException {
        // Sent as POST rather than GET because the admin auth data travels as the request body;
        // the number is placed straight into the path, so a null number yields the segment "null".
        return transportService.executePostGeneric(webUrl + "/v2/admin/ewaybill/" + ewaybillNo, adminAuthDto, Collections.emptyMap(),
                getHeaderMap(), new ParameterizedTypeReference<EwaybillResponseWithPdfDto>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    @Override
    public EwaybillResponseWithPdfDto fetchWithPdf(Long ewaybillNo, AdminAuthDto adminAuthDto)
            throws TransportException, JsonProcessingException {
        // Same body and headers as fetch; only the trailing "/pdf" segment differs.
        return transportService.executePostGeneric(webUrl + "/v2/admin/ewaybill/" + ewaybillNo + "/pdf",
                adminAuthDto, Collections.emptyMap(), getHeaderMap(),
                new ParameterizedTypeReference<EwaybillResponseWithPdfDto>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    private Map<String, String> getHeaderMap() {
        // Returns a new mutable map on each call so callers such as the pin lookup can add entries
        // safely for that one request.
        final Map<String, String> headerMap = new HashMap<>(10);
        headerMap.put("ln", "en");
        headerMap.put("s", client);
        headerMap.put("v", "32");
        // With only the two-argument registration ever called, user and password are null and
        // these entries carry null values, which HashMap accepts.
        headerMap.put("au", user);
        headerMap.put("ap", password);
        return headerMap;
    }
}
