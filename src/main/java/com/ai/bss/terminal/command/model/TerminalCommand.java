package com.ai.bss.terminal.command.model;

import java.sql.Timestamp;

import lombok.Data;

/** A command sent to a terminal; terminalCommandId is its HBase row key. */
@Data
public class TerminalCommand {
    /**
     * saveTerminalCommand overwrites it with the key built from the other fields.
     */
    private String terminalCommandId;
    private Long customerId;
    private Long commandSpecId;
    private Long resourceSpecId;
    private Long resourceId;
    private String commandSpecName;
    private String resourceSpecName;
    private String resourceName;
    private String detailInfo;
    private String eventState;
    private String eventTimeStr;
    /**
     * Cut to whole seconds in the row key.
     */
    private Timestamp eventTime;
    private Timestamp createDate;
}
