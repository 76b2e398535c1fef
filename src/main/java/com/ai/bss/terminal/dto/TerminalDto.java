/*
 * Carries only a terminal's serial number out of the terminal service.
 */
package com.ai.bss.terminal.dto;

import lombok.Data;

@Data
public class TerminalDto {
    private String terminalSN;
}
