/*
 * Spring service that turns each interface call into a JSON GET or POST through TransportService,
 * aimed at the registered URL with "/api" appended, and decodes the reply into the declared
 * response type. A registerWebServiceUrl overload stores the URL, client name and credentials in
 * instance fields that every later call reads, so registration must come first. Most calls send
 * the headers that getHeaderMap builds fresh from those fields on each call. generateEwaybill
 * repackages its inputs into an admin request, and fetch and fetchWithPdf put the e-waybill id in
 * the path and send the credentials as the body.
 */
package org.eldanex.client.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vyom.athena.base.common.Protocol;
import com.vyom.athena.base.dto.BaseResponseDTO;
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
     * Appended to the registered URL, so a URL "x" becomes "x/api" and getConfig then requests
     * "x/api/util/config".
     */
    private static final String BASE_URL = "/api";
    /**
     * Passed both when the service is registered and with every request, which ties each call to
     * that registration.
     */
    private static final String INITIALS = "api.ewaybill";

    /**
     * These four fields are written only by the registration methods, and getHeaderMap reads them
     * on every call.
     */
    private String webUrl;
    private String client;
    private String user;
    private String password;

    @Autowired
    private TransportService transportService;

    @Autowired
    private ObjectMapper objectMapper;

    @Override
    public void registerWebServiceUrl(String url, String client) {
        this.webUrl = url + BASE_URL;
        this.transportService.registerService(this.webUrl, INITIALS);
        this.client = client;
    }

    /**
     * The enum constant's name() becomes the "s" header value, while user and pass fill the "au"
     * and "ap" headers.
     */
    @Override
    public void registerWebServiceUrl(String url, RequestSourceEnum client, String user, String pass) {
        this.webUrl = url + BASE_URL;
        this.transportService.registerService(this.webUrl, INITIALS);
        this.client = client.name();
        this.user = user;
        this.password = pass;
    }

    /**
     * This is the only call that sends empty header and parameter maps, so none of the client or
     * credential headers reach the distance endpoint.
     */
    @Override
    public DistanceDto getDistanceFromPin(DistanceDetailDto distanceDetailDto) throws TransportException {
        return this.transportService.executePostGeneric(webUrl + "/distance/pin", distanceDetailDto, Collections.emptyMap(), Collections.emptyMap(),
                new ParameterizedTypeReference<DistanceDto>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    @Override
    public ConfigDataResponseDto getConfig() throws TransportException {
        return this.transportService.executeGetGeneric(new ParameterizedTypeReference<ConfigDataResponseDto>() {
        }, webUrl + "/util/config", Collections.emptyMap(), getHeaderMap(), INITIALS);
    }

    @Override
    public PlaceDto getPinCodeToStateMapping(String pincode) throws EwaybillException, TransportException {
        // getHeaderMap returns a new mutable HashMap, so adding "uid" here changes only this
        // request's headers. The pincode is concatenated unencoded into the path.
        Map<String, String> headers = getHeaderMap();
        headers.put("uid", "1");
        return this.transportService.executeGetGeneric(new ParameterizedTypeReference<PlaceDto>() {
        }, webUrl + "/util/pinCode/" + pincode, Collections.emptyMap(), headers, INITIALS);
    }

    @Override
    public ProductCodesDto getAllHSNProductCodes() throws TransportException {
        return this.transportService.executeGetGeneric(new ParameterizedTypeReference<ProductCodesDto>() {
        }, webUrl + "/productcode/all", Collections.emptyMap(), getHeaderMap(), INITIALS);
    }

    @Override
    public AdminAuthResponseDto getAuthToken(AdminAuthRequestDto adminAuthRequestDto) throws TransportException {
        // Posts the credentials DTO as the body; deleteAuthToken sends the same DTO type to the
        // logout path.
        return this.transportService.executePostGeneric(webUrl + "/v2/admin/auth", adminAuthRequestDto, Collections.emptyMap(), getHeaderMap(),
                new ParameterizedTypeReference<AdminAuthResponseDto>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    @Override
    public BaseResponseDTO deleteAuthToken(AdminAuthRequestDto adminAuthRequestDto) throws TransportException {
        return  this.transportService.executePostGeneric(webUrl + "/v2/admin/auth/logout", adminAuthRequestDto, Collections.emptyMap(), getHeaderMap(),
                new ParameterizedTypeReference<BaseResponseDTO>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    @Override
    public EwaybillCreationResponse generateEwaybill(EwaybillCreationRequest ewaybillCreationRequestDto, AdminAuthDto adminAuthDto) throws TransportException {
        // Only the transporter, transaction, from-to and product-list parts of the incoming
        // request are copied, together with the admin credentials, into the body that is posted.
        AdminEwaybillCreationRequest adminEwaybillCreationRequest = new AdminEwaybillCreationRequest();
        adminEwaybillCreationRequest.setAdminAuthDto(adminAuthDto);
        adminEwaybillCreationRequest.setTransporterDetailsDto(ewaybillCreationRequestDto.getTransporterDetailsDto());
        adminEwaybillCreationRequest.setTransactionDetailsDto(ewaybillCreationRequestDto.getTransactionDetailsDto());
        adminEwaybillCreationRequest.setFromToDto(ewaybillCreationRequestDto.getFromToDto());
        adminEwaybillCreationRequest.setProductListDto(ewaybillCreationRequestDto.getProductListDto());
        return this.transportService.executePostGeneric(webUrl + "/v2/admin/ewaybill/create", adminEwaybillCreationRequest, Collections.emptyMap(), getHeaderMap(),
                new ParameterizedTypeReference<EwaybillCreationResponse>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    @Override
    public EwaybillResponseWithPdfDto fetch(Long ewaybillId, AdminAuthDto adminAuthDto) throws TransportException {
        // The id goes into the path and the credentials go in the body, so id 42 targets webUrl +
        // "/v2/admin/ewaybill/42"; fetchWithPdf differs only by adding "/pdf".
        return this.transportService.executePostGeneric(webUrl + "/v2/admin/ewaybill/" + ewaybillId, adminAuthDto, Collections.emptyMap(), getHeaderMap(),
                new ParameterizedTypeReference<EwaybillResponseWithPdfDto>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    @Override
    public EwaybillResponseWithPdfDto fetchWithPdf(Long ewaybillId, AdminAuthDto adminAuthDto) throws TransportException {
        return this.transportService.executePostGeneric(webUrl + "/v2/admin/ewaybill/" + ewaybillId + "/pdf", adminAuthDto, Collections.emptyMap(), getHeaderMap(),
                new ParameterizedTypeReference<EwaybillResponseWithPdfDto>() {
                }, Protocol.PROTOCOL_JSON, INITIALS);
    }

    /**
     * Builds five headers from fixed values and the registered fields. HashMap accepts the null
     * user and password left by the two-argument registration, and an initial capacity of 10 holds
     * all five entries without resizing.
     */
    private Map<String,String> getHeaderMap(){
        Map<String, String> headerMap = new HashMap<>(10);
        headerMap.put("ln", "en");
        headerMap.put("s", client);
        headerMap.put("v", "32");
        headerMap.put("au", user);
        headerMap.put("ap", password);
        return headerMap;
    }
}
