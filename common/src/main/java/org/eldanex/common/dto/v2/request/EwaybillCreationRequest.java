/*
 * Holds the four parts of a new e-way bill: transporter, transaction, route pincodes and product
 * lines. Jackson uses these property names as the JSON field names that the tests compare BILL
 * against.
 */
package org.eldanex.common.dto.v2.request;

import java.util.List;

import org.eldanex.common.dto.v2.FromToDto;
import org.eldanex.common.dto.v2.ProductDto;
import org.eldanex.common.dto.v2.TransactionDetailsDto;
import org.eldanex.common.dto.v2.TransporterDetailsDto;

import lombok.Data;

@Data
public class EwaybillCreationRequest {
    private TransporterDetailsDto transporterDetailsDto;
    private TransactionDetailsDto transactionDetailsDto;
    private FromToDto fromToDto;
    private List<ProductDto> productListDto;
}
