/*
 * Declares the client contract for a remote e-way bill web service. A caller registers the service
 * base URL and client identity first. It can then ask for the distance between pin codes,
 * configuration data, the state for a pin code, or the full list of HSN product codes.
 */
package org.eldanex.client.service;

import com.vyom.athena.base.enums.RequestSourceEnum;
import com.vyom.athena.base.exception.TransportException;

import org.eldanex.common.dto.request.DistanceDetailDto;
import org.eldanex.common.dto.response.ConfigDataResponseDto;
import org.eldanex.common.dto.response.DistanceDto;
import org.eldanex.common.dto.response.PlaceDto;
import org.eldanex.common.dto.response.ProductCodesDto;
import org.eldanex.common.exceptions.EwaybillException;

public interface EwaybillClientService {

    void registerWebServiceUrl(String url, String client);

    DistanceDto getDistanceFromPin(DistanceDetailDto distanceDetail) throws TransportException;

    ConfigDataResponseDto getConfig() throws TransportException;

    PlaceDto getPinCodeToStateMapping(String pinCode) throws EwaybillException, TransportException;

    /**
     * A second registration form that also carries credentials; the client identity here comes
     * from the request source rather than a plain string.
     */
    void registerWebServiceUrl(String url, RequestSourceEnum requestSource, String user, String password);

    ProductCodesDto getAllHSNProductCodes() throws TransportException;
}
