/*
 * Identifies the document behind a bill by its number and a date string.
 */
package org.eldanex.common.dto.v2;

import lombok.Data;

@Data
public class TransactionDetailsDto {
    private String documentNo;
    private String documentDate;
}
