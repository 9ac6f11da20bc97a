/*
 * Pairs a pincode with its state, in the form getPinCodeToStateMapping returns.
 */
package org.eldanex.common.dto.response;

import lombok.Data;

@Data
public class PlaceDto {
    private String pinCode;
    private String state;
}
