/*
 * Declares the client operations for a remote e-way bill service: lookups for distance,
 * configuration, pin-code places and product codes, an auth-token call, and creating or fetching
 * an e-way bill. One of the registerWebServiceUrl overloads has to be called before any request
 * method, because the requests are built from the base URL that it stores.
 */
package org.eldanex.client.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.vyom.athena.base.enums.RequestSourceEnum;
import com.vyom.athena.base.exception.TransportException;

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

public interface EwaybillClientService {
  /**
   * Sets the base URL and the client name only, without any user or password.
   */
  void registerWebServiceUrl(String url, String client);

  DistanceDto getDistanceFromPin(DistanceDetailDto request) throws TransportException;

  ConfigDataResponseDto getConfig() throws TransportException;

  PlaceDto getPinCodeToStateMapping(String pincode) throws EwaybillException, TransportException;
  /**
   * Stores the user and password along with the base URL, and the client name is taken from the
   * request source.
   */
  void registerWebServiceUrl(String url, RequestSourceEnum clientType, String user, String password);
  ProductCodesDto getAllHSNProductCodes() throws TransportException;
  AdminAuthResponseDto getAuthToken(AdminAuthRequestDto adminAuthRequestDto) throws TransportException;
  /**
   * The credentials are given as a separate argument from the request body, and the serialisation
   * of that argument can throw JsonProcessingException.
   */
  EwaybillCreationResponse generateEwaybill(EwaybillCreationRequest ewaybillCreationRequest, AdminAuthDto adminAuthDto) throws TransportException, JsonProcessingException;
  EwaybillCreationResponse fetch(Long ewaybillNo, AdminAuthDto adminAuthDto) throws TransportException, JsonProcessingException;
}
