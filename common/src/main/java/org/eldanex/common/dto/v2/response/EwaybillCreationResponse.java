/*
 * Holds the number and the date that a created bill is given.
 */
package org.eldanex.common.dto.v2.response;

import lombok.Data;

@Data
public class EwaybillCreationResponse {
    private Long ewaybillNo;
    private String ewaybillDate;
}
