/*
 * Holds one bill line: an HSN code and its quantity.
 */
package org.eldanex.common.dto.v2;

import lombok.Data;

@Data
public class ProductDto {
    private String hsnCode;
    private Integer quantity;
}
