// Replacement of the transport library's TransportService, which no registry serves: sends each
// call over HTTP with Spring's RestTemplate to the service registered under the caller's initials.
package com.vyom.athena.base.service;

import com.vyom.athena.base.common.Protocol;
import com.vyom.athena.base.exception.TransportException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
public class TransportService {
    private final Map<String, String> urls = new ConcurrentHashMap<>();
    private final RestTemplate restTemplate = new RestTemplate();

    public void registerService(String url, String initials) {
        urls.put(initials, url);
    }

    public <T> T executeGetGeneric(ParameterizedTypeReference<T> type, String url, Map<String, ?> params,
            Map<String, String> headers, String initials) throws TransportException {
        return execute(HttpMethod.GET, url, new HttpEntity<>(httpHeaders(headers)), params, type, initials);
    }

    public <T> T executePostGeneric(String url, Object body, Map<String, ?> params, Map<String, String> headers,
            ParameterizedTypeReference<T> type, Protocol protocol, String initials) throws TransportException {
        HttpHeaders httpHeaders = httpHeaders(headers);
        if (protocol == Protocol.PROTOCOL_JSON) {
            httpHeaders.setContentType(MediaType.APPLICATION_JSON);
        }
        return execute(HttpMethod.POST, url, new HttpEntity<>(body, httpHeaders), params, type, initials);
    }

    private <T> T execute(HttpMethod method, String url, HttpEntity<?> entity, Map<String, ?> params,
            ParameterizedTypeReference<T> type, String initials) throws TransportException {
        String registered = urls.get(initials);
        if (registered == null || !url.startsWith(registered)) {
            throw new TransportException(url + " is not under the url registered as " + initials + ": " + registered, null);
        }
        try {
            return restTemplate.exchange(url, method, entity, type, params).getBody();
        } catch (RestClientException e) {
            throw new TransportException(method + " " + url + " failed: " + e.getMessage(), e);
        }
    }

    private static HttpHeaders httpHeaders(Map<String, String> headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        headers.forEach((name, value) -> {
            if (value != null) {
                httpHeaders.set(name, value);
            }
        });
        return httpHeaders;
    }
}
