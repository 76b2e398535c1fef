/*
 * Declares the lookup of one terminal message spec by its id.
 */
package com.ai.bss.terminal.message.spec.service;

import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;

public interface TerminalMessageSpecService {

    public TerminalMessageSpec findTerminalMessageSpecById(Long specId);
}
