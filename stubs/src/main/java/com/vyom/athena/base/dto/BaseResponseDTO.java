// Replacement of the transport library's BaseResponseDTO, which no registry serves.
package com.vyom.athena.base.dto;

import lombok.Data;

@Data
public class BaseResponseDTO {
    private String status;
    private String message;
}
