/*
 * Declares the client for a remote e-waybill web service. In the implementation, one of the two
 * registration methods must run first to set the base URL and caller identity, then distance,
 * config and pin-code lookups use it.
 */
package org.eldanex.client.service;

import com.vyom.athena.base.enums.RequestSourceEnum;
import com.vyom.athena.base.exception.TransportException;

import org.eldanex.common.dto.request.DistanceDetailDto;
import org.eldanex.common.dto.response.ConfigDataResponseDto;
import org.eldanex.common.dto.response.DistanceDto;
import org.eldanex.common.dto.response.PlaceDto;
import org.eldanex.common.exceptions.EwaybillException;

public interface EwaybillClientService {
	void registerWebServiceUrl(String webUrl, String client);

	DistanceDto getDistanceFromPin(DistanceDetailDto distanceRequestDto) throws TransportException;

	ConfigDataResponseDto getConfig() throws TransportException;

	PlaceDto getPinCodeToStateMapping(String pinCode) throws EwaybillException, TransportException;

	/**
	 * Unlike the two-argument form, this also supplies credentials and takes the client name from
	 * the enum.
	 */
	void registerWebServiceUrl(String webUrl, RequestSourceEnum requestSourceEnum, String userName, String password);
}
