/*
 * Declares lookups of a terminal by resource id, as an entity or as a serial-number DTO.
 */
package com.ai.bss.terminal.service;

import com.ai.bss.terminal.dto.TerminalDto;
import com.ai.bss.terminal.model.Terminal;

public interface TerminalService {

    public Terminal findTerminalByResoureId(Long resourceId);

    public TerminalDto findTerminalDtoByResoureId(Long resourceId);
}
