/*
 * Holds the origin and destination pincodes that are passed to getDistanceFromPin.
 */
package org.eldanex.common.dto.request;

import lombok.Data;

@Data
public class DistanceDetailDto {
    private String fromPincode;
    private String toPincode;
}
