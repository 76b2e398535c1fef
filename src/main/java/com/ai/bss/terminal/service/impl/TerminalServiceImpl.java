/*
 * Loads terminals by resource id through the JPA entity manager and projects one onto a DTO
 * holding just its serial number.
 */
package com.ai.bss.terminal.service.impl;

import com.ai.bss.terminal.dto.TerminalDto;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.service.TerminalService;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TerminalServiceImpl implements TerminalService {
    @Autowired
    EntityManager entityManager;

    @Override
    public Terminal findTerminalByResoureId(Long resourceId) {
        // A null id short-circuits to null, since find rejects null keys.
        return resourceId == null ? null : entityManager.find(Terminal.class, resourceId);
    }

    @Override
    public TerminalDto findTerminalDtoByResoureId(Long resourceId) {
        Terminal terminal = findTerminalByResoureId(resourceId);
        // A missing terminal gives null rather than an empty DTO.
        if (terminal == null) {
            return null;
        }
        TerminalDto terminalDto = new TerminalDto();
        terminalDto.setTerminalSN(terminal.getTerminalSN());
        return terminalDto;
    }
}
