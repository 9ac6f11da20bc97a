/*
 * Pairs a user name with the auth token that admin calls send.
 */
package org.eldanex.common.dto.v2;

import lombok.Data;

@Data
public class AdminAuthDto {
    private String userName;
    private String authToken;
}
