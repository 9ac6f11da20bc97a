/*
 * A creation request that also carries the auth object, under the field adminAuthDto.
 */
package org.eldanex.common.dto.v2.request;

import org.eldanex.common.dto.v2.AdminAuthDto;

import lombok.Data;

@Data
public class AdminEwaybillCreationRequest extends EwaybillCreationRequest {
    private AdminAuthDto adminAuthDto;
}
