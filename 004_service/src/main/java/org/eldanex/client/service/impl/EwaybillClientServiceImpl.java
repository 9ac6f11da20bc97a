/*
 * Sends HTTP calls to a remote e-way bill API through the shared TransportService, and maps each
 * JSON reply to a typed DTO. A register method must run first. It stores the base URL with "/api"
 * appended, registers that URL under one service key, and saves the client and credential values.
 * Each request method then joins a path onto the stored URL and sends a GET or POST under the same
 * key. Most of these methods send headers built fresh by getHeaderMap from the stored fields. The
 * create and fetch calls also send the admin auth object as a JSON string in a header.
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
import org.eldanex.common.dto.response.PlaceDto;
import org.eldanex.common.dto.response.ProductCodesDto;
import org.eldanex.common.dto.v2.AdminAuthDto;
import org.eldanex.common.dto.v2.request.EwaybillCreationRequest;
import org.eldanex.common.dto.v2.response.EwaybillCreationResponse;
import org.eldanex.common.exceptions.EwaybillException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

@Service
public class EwaybillClientServiceImpl implements EwaybillClientService {

  /**
   * Appended to whatever URL is registered, so "base" becomes "base/api" and every request path is
   * relative to that.
   */
  private static final String BASE_URL = "/api";

  /**
   * Used both at registration and in every transport call, which ties each request to the service
   * that was registered.
   */
  private static final String INITIALS = "api.ewaybill";

  /**
   * Null until a register method runs, and every request method concatenates it, so registration
   * has to come first.
   */
  private String webUrl;

  /**
   * These fields are shared by all calls and are read by getHeaderMap each time a request is made.
   * The two-argument register overload leaves user and password as they were.
   */
  private String client;
  private String user;
  private String password;

  @Autowired
  private TransportService transportService;

  @Autowired
  private ObjectMapper objectMapper;

  @Override
  public void registerWebServiceUrl(String webUrl, String client) {
    this.webUrl = webUrl + BASE_URL;
    transportService.registerService(this.webUrl, INITIALS);
    this.client = client;
  }

  @Override
  public void registerWebServiceUrl(String url, RequestSourceEnum source, String user, String password) {
    this.webUrl = url + BASE_URL;
    transportService.registerService(this.webUrl, INITIALS);
    // The name of the enum constant becomes the client value that is sent in the "s" header.
    this.client = source.name();
    this.user = user;
    this.password = password;
  }

  @Override
  public DistanceDto getDistanceFromPin(DistanceDetailDto request) throws TransportException {
    // The request body is posted with empty query parameters and an empty header map, unlike the
    // other calls.
    return transportService.executePostGeneric(webUrl + "/distance/pin", request, Collections.emptyMap(),
        Collections.emptyMap(), new ParameterizedTypeReference<DistanceDto>() {}, Protocol.PROTOCOL_JSON, INITIALS);
  }

  @Override
  public ConfigDataResponseDto getConfig() throws TransportException {
    return transportService.executeGetGeneric(new ParameterizedTypeReference<ConfigDataResponseDto>() {}, webUrl + "/util/config",
        Collections.emptyMap(), getHeaderMap(), INITIALS);
  }

  @Override
  public PlaceDto getPinCodeToStateMapping(String pinCode) throws EwaybillException, TransportException {
    // A new map is built on each call, so the "uid" entry added here does not reach any other
    // request.
    Map<String, String> headerMap = getHeaderMap();
    headerMap.put("uid", "1");
    return transportService.executeGetGeneric(new ParameterizedTypeReference<PlaceDto>() {}, webUrl + "/util/pinCode/" + pinCode,
        Collections.emptyMap(), headerMap, INITIALS);
  }

  @Override
  public ProductCodesDto getAllHSNProductCodes() throws TransportException {
    return transportService.executeGetGeneric(new ParameterizedTypeReference<ProductCodesDto>() {}, webUrl + "/productcode/all",
        Collections.emptyMap(), getHeaderMap(), INITIALS);
  }

  @Override
  public AdminAuthResponseDto getAuthToken(AdminAuthRequestDto adminAuthRequestDto) throws TransportException {
    // The request DTO goes in the JSON body, and the common headers are sent with it.
    return transportService.executePostGeneric(webUrl + "/v2/admin/auth", adminAuthRequestDto, Collections.emptyMap(), getHeaderMap(),
        new ParameterizedTypeReference<AdminAuthResponseDto>() {}, Protocol.PROTOCOL_JSON, INITIALS);
  }

  @Override
  public EwaybillCreationResponse generateEwaybill(EwaybillCreationRequest ewaybillCreationRequest, AdminAuthDto adminAuthDto) throws TransportException, JsonProcessingException {
    Map<String, String> headerMap = getHeaderMap();
    // The auth object is serialised with Jackson and sent as a header value rather than in the
    // body. A serialisation failure surfaces as JsonProcessingException before any request is
    // sent.
    headerMap.put("adminAuthDto", objectMapper.writeValueAsString(adminAuthDto));
    return transportService.executePostGeneric(webUrl + "/v2/ewaybill/create", ewaybillCreationRequest, Collections.emptyMap(), headerMap,
        new ParameterizedTypeReference<EwaybillCreationResponse>() {}, Protocol.PROTOCOL_JSON, INITIALS);
  }

  @Override
  public EwaybillCreationResponse fetch(Long ewayBillNo, AdminAuthDto adminAuthDto) throws TransportException, JsonProcessingException {
    Map<String, String> headerMap = getHeaderMap();
    headerMap.put("adminAuthDto", objectMapper.writeValueAsString(adminAuthDto));
    // The bill number is added to the path through string concatenation, so 123 gives
    // "/v2/ewaybill/123". The auth object goes in a header, the same way as in generateEwaybill.
    return transportService.executeGetGeneric(new ParameterizedTypeReference<EwaybillCreationResponse>() {}, webUrl + "/v2/ewaybill/" + ewayBillNo,
        Collections.emptyMap(), headerMap, INITIALS);
  }

  // Common headers: language, client source, version and credentials.
  private Map<String, String> getHeaderMap(){
    // A new mutable map is returned on each call, so callers can add their own entries without
    // changing the headers of any other request.
    Map<String, String> headerMap = new HashMap<>(10);
    headerMap.put("ln", "en");
    headerMap.put("s", client);
    headerMap.put("v", "32");
    headerMap.put("au", this.user);
    headerMap.put("ap", this.password);
    return headerMap;
  }
}
