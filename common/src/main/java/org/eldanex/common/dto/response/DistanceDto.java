/*
 * Wraps a distance as a nullable Integer, which getDistanceFromPin returns.
 */
package org.eldanex.common.dto.response;

import lombok.Data;

@Data
public class DistanceDto {
    private Integer distance;
}
