/*
 * Declares the terminal command operations: saving a command, fetching one by its key fields or by
 * row-key prefix, paging through history within a time range, and exporting a filtered list as
 * CSV.
 */
package com.ai.bss.terminal.command.service;

import com.ai.bss.infrastructure.protocol.HbasePageInfo;
import com.ai.bss.terminal.command.dto.TerminalCommandDto;
import com.ai.bss.terminal.command.model.TerminalCommand;

import java.sql.Timestamp;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface TerminalCommandService {

    public void saveTerminalCommand(TerminalCommand terminalCommand);

    public TerminalCommand findTerminalCommand(TerminalCommand terminalCommand);

    public List<TerminalCommand> findByRowKeyPrefixFilter(TerminalCommand terminalCommand);

    /**
     * The controller passes the client's row key as objKey, which is the same value it put into
     * page.
     */
    List<TerminalCommand> findTerminalCommandByStartTimeAndEndTimeForPage(Long customerId,Long commandSpecId,Long resourceSpecId,Long resourceId,
    Timestamp startTime, Timestamp endTime, HbasePageInfo page, String objKey);

    public void exportTerminalCommandList(TerminalCommandDto terminalCommandDto, HttpServletResponse response);

}
