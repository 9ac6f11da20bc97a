/*
 * Maps HSN product codes to names, for example 1006 to Rice in the tests.
 */
package org.eldanex.common.dto.response;

import java.util.Map;

import lombok.Data;

@Data
public class ProductCodesDto {
    private Map<String, String> productCodes;
}
