/*
 * Holds a user name and password, with accessors, equals and toString from Lombok's @Data.
 */
package org.eldanex.common.dto.request;

import lombok.Data;

@Data
public class AdminAuthRequestDto {
    private String userName;
    private String password;
}
