/*
 * Holds the transporter's identifier and the vehicle number for a bill.
 */
package org.eldanex.common.dto.v2;

import lombok.Data;

@Data
public class TransporterDetailsDto {
    private String transporterId;
    private String vehicleNo;
}
