/*
 * Holds the list of state names that the config call returns.
 */
package org.eldanex.common.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class ConfigDataResponseDto {
    private List<String> states;
}
