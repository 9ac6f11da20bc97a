/*
 * Holds the auth token that getAuthToken returns, with accessors from Lombok.
 */
package org.eldanex.common.dto.response;

import lombok.Data;

@Data
public class AdminAuthResponseDto {
    private String authToken;
}
