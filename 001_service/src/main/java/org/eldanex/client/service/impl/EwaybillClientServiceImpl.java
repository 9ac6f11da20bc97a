/*
 * Calls a remote e-waybill service through the injected TransportService. Registration appends
 * "/api" to the given URL, registers it under a fixed key, and keeps the client name and
 * credentials in instance fields that every later call reads. Each lookup builds its request URL
 * from that stored base, so before registration the URL begins with "null". Config and pin-code
 * lookups send headers built from the stored fields, while the distance lookup sends none. As a
 * shared Spring bean, the most recent registration applies to all callers.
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
import org.eldanex.common.exceptions.EwaybillException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

@Service
public class EwaybillClientServiceImpl implements EwaybillClientService {
	private static final String BASE_URL = "/api";
	/**
	 * Key passed both at registration and on every request, tying requests to the registered
	 * service.
	 */
	private static final String INITIALS = "api.ewaybill";
	private String webUrl;
	private String client;
	private String user;
	private String password;
	@Autowired
	private TransportService transportService;

	@Override
	public void registerWebServiceUrl(String webUrl, String client) {
		this.webUrl = webUrl + BASE_URL;
		transportService.registerService(this.webUrl, INITIALS);
		// This overload leaves user and password as they were, so the "au" and "ap" headers carry
		// earlier values or null.
		this.client = client;
	}

	@Override
	public void registerWebServiceUrl(String webUrl, RequestSourceEnum requestSourceEnum, String userName,
			String password) {
		this.webUrl = webUrl + BASE_URL;
		transportService.registerService(this.webUrl, INITIALS);
		// The enum constant's name becomes the "s" header value.
		this.client = requestSourceEnum.name();
		this.user = userName;
		this.password = password;
	}

	@Override
	public DistanceDto getDistanceFromPin(DistanceDetailDto distanceRequestDto) throws TransportException {
		// Posts the request as JSON with empty query parameters and no headers.
		return transportService.executePostGeneric(webUrl + "/distance/pin", distanceRequestDto, Collections.emptyMap(),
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
		// Safe to add because getHeaderMap returns a new map on each call, so "uid" never reaches
		// config requests.
		headerMap.put("uid", "1");
		return transportService.executeGetGeneric(new ParameterizedTypeReference<PlaceDto>() {
		}, webUrl + "/util/pinCode/" + pinCode, Collections.emptyMap(), headerMap, INITIALS);
	}

	private Map<String, String> getHeaderMap() {
		Map<String, String> headers = new HashMap<>(10);
		headers.put("ln", "en");
		headers.put("s", client);
		headers.put("v", "1");
		headers.put("au", user);
		headers.put("ap", password);
		return headers;
	}

}
