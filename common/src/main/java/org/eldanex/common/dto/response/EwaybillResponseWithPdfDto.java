/*
 * Holds a fetched e-way bill: its number, its date, the same four parts as
 * EwaybillCreationRequest, and PDF bytes, which the tests read only after fetchWithPdf.
 */
package org.eldanex.common.dto.response;

import java.util.List;

import org.eldanex.common.dto.v2.FromToDto;
import org.eldanex.common.dto.v2.ProductDto;
import org.eldanex.common.dto.v2.TransactionDetailsDto;
import org.eldanex.common.dto.v2.TransporterDetailsDto;

import lombok.Data;

@Data
public class EwaybillResponseWithPdfDto {
    private Long ewaybillNo;
    private String ewaybillDate;
    private TransporterDetailsDto transporterDetailsDto;
    private TransactionDetailsDto transactionDetailsDto;
    private FromToDto fromToDto;
    private List<ProductDto> productListDto;
    private byte[] pdf;
}
