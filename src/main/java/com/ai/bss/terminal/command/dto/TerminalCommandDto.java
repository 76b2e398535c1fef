package com.ai.bss.terminal.command.dto;

import lombok.Data;

/** A query on terminal commands; the times are "yyyy-MM-dd HH:mm:ss". */
@Data
public class TerminalCommandDto {
    private Long customerId;
    private Long commandSpecId;
    private Long resourceSpecId;
    private Long resourceId;
    private String startTime;
    private String endTime;
    /**
     * An exact event time, in the same text form as the bounds.
     */
    private String eventTime;
}
