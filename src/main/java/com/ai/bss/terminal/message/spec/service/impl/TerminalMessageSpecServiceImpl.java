/*
 * Finds a terminal message spec entity by id through the injected JPA entity manager, answering
 * null for a missing or null id.
 */
package com.ai.bss.terminal.message.spec.service.impl;

import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;
import com.ai.bss.terminal.message.spec.service.TerminalMessageSpecService;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TerminalMessageSpecServiceImpl implements TerminalMessageSpecService {
    @Autowired
    EntityManager entityManager;

    @Override
    public TerminalMessageSpec findTerminalMessageSpecById(Long specId) {
        // Checks for null first because find rejects a null primary key.
        return specId == null ? null : entityManager.find(TerminalMessageSpec.class, specId);
    }
}
