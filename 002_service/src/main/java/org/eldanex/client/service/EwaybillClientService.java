/*
 * Declares the client contract for a remote e-way bill service. One of the two
 * registerWebServiceUrl overloads must run first to set the base address and caller identity. The
 * remaining calls fetch configuration, pin-code places, product codes and distances, obtain an
 * admin auth token, and create or fetch e-way bills.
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
import org.eldanex.common.dto.response.EwaybillResponseWithPdfDto;
import org.eldanex.common.dto.response.PlaceDto;
import org.eldanex.common.dto.response.ProductCodesDto;
import org.eldanex.common.dto.v2.AdminAuthDto;
import org.eldanex.common.dto.v2.request.EwaybillCreationRequest;
import org.eldanex.common.dto.v2.response.EwaybillCreationResponse;
import org.eldanex.common.exceptions.EwaybillException;

public interface EwaybillClientService {

	ConfigDataResponseDto getConfig() throws TransportException;

	/**
	 * Looks up the place for one pin code; it is declared to throw EwaybillException as well as
	 * transport errors.
	 */
	PlaceDto getPinCodeToStateMapping(String pinCode) throws EwaybillException, TransportException;

	ProductCodesDto getAllHSNProductCodes() throws TransportException;

	/**
	 * Sets only the base address and client id; in the implementation the user and password keep
	 * whatever an earlier four-argument call stored, or null.
	 */
	void registerWebServiceUrl(String webUrl, String clientID);

	/**
	 * Posts the given distance details and returns the computed distance.
	 */
	DistanceDto getDistanceFromPin(DistanceDetailDto distanceDetailDto) throws TransportException;

	/**
	 * 
	 * @param ewaybillAuthRequest
	 * @return {@link AdminAuthResponseDto}
	 */
	AdminAuthResponseDto getAuthToken(AdminAuthRequestDto ewaybillAuthRequest) throws TransportException;

	/**
	 * 
	 * @param ewaybillCreationRequest
	 * @param adminAuth
	 * @return {@link EwaybillCreationResponse}
	 */
	EwaybillCreationResponse generateEwaybill(EwaybillCreationRequest ewaybillCreationRequest, AdminAuthDto adminAuth)
			throws TransportException, JsonProcessingException;

	/**
	 * Returns the same response type as fetchWithPdf; the implementation differs only in that call
	 * adding a /pdf path suffix.
	 */
	EwaybillResponseWithPdfDto fetch(Long ewaybillNo, AdminAuthDto adminAuth) throws TransportException, JsonProcessingException;

	EwaybillResponseWithPdfDto fetchWithPdf(Long ewaybillNo, AdminAuthDto adminAuth) throws TransportException, JsonProcessingException;

	/**
	 * Also records the enum constant's name as the caller id, plus the user and password that
	 * every header map sent by the implementation carries.
	 */
	void registerWebServiceUrl(String webSerUrl, RequestSourceEnum requestSourceEnum, String authUser, String authPassword);

}
