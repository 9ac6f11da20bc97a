/*
 * Declares the client side of a remote e-waybill service: the implementation stores an address and
 * caller identity on registration, then sends lookups, admin token calls and e-waybill creation
 * and fetch requests there. One of the two registerWebServiceUrl overloads has to run before any
 * other method, because every request URL is built from the address it stores. Every remote call
 * declares TransportException, and the pincode lookup also declares EwaybillException.
 */
package org.eldanex.client.service;

import com.vyom.athena.base.dto.BaseResponseDTO;
import com.vyom.athena.base.enums.RequestSourceEnum;
import com.vyom.athena.base.exception.TransportException;

import org.eldanex.common.dto.request.AdminAuthRequestDto;
import org.eldanex.common.dto.request.DistanceDetailDto;
import org.eldanex.common.dto.response.AdminAuthResponseDto;
import org.eldanex.common.dto.response.ConfigDataResponseDto;
import org.eldanex.common.dto.response.DistanceDto;
import org.eldanex.common.dto.response.EwaybillResponseWithPdfDto;
import org.eldanex.common.dto.response.PlaceDto;
import org.eldanex.common.dto.response.ProductCodesDto;
import org.eldanex.common.dto.v2.AdminAuthDto;
import org.eldanex.common.dto.v2.request.EwaybillCreationRequest;
import org.eldanex.common.dto.v2.response.EwaybillCreationResponse;
import org.eldanex.common.exceptions.EwaybillException;

public interface EwaybillClientService {

    /**
     * Registers only an address and a client name; in the implementation the user and password
     * headers keep whatever the four-argument overload last set, or null.
     */
    void registerWebServiceUrl(String url, String client);

    void registerWebServiceUrl(String url, RequestSourceEnum source, String user, String pass);

    ProductCodesDto getAllHSNProductCodes() throws TransportException;

    DistanceDto getDistanceFromPin(DistanceDetailDto distanceDetailDto) throws TransportException;

    ConfigDataResponseDto getConfig() throws TransportException;

    PlaceDto getPinCodeToStateMapping(String pincode) throws EwaybillException, TransportException;

    AdminAuthResponseDto getAuthToken(AdminAuthRequestDto adminAuthRequestDto) throws TransportException;

    BaseResponseDTO deleteAuthToken(AdminAuthRequestDto adminAuthRequestDto) throws TransportException;

    /**
     * The implementation merges the creation request with the admin credentials into one request
     * body.
     */
    EwaybillCreationResponse generateEwaybill(EwaybillCreationRequest ewaybillCreationRequestDto, AdminAuthDto adminAuthDto) throws TransportException;

    EwaybillResponseWithPdfDto fetch(Long ewaybillId, AdminAuthDto adminAuthDto) throws TransportException;

    EwaybillResponseWithPdfDto fetchWithPdf(Long ewaybillId, AdminAuthDto adminAuthDto) throws TransportException;
}
