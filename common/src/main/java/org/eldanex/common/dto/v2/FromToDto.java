/*
 * Holds the source and destination pincodes of a bill.
 */
package org.eldanex.common.dto.v2;

import lombok.Data;

@Data
public class FromToDto {
    private String fromPincode;
    private String toPincode;
}
