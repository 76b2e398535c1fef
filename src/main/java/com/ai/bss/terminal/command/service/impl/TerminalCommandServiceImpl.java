/*
 * Implements the terminal command operations on two repositories, one for saves and key lookups
 * and one for paged range scans. A save stamps the current time and adds names from the message
 * spec, terminal and resource spec services before storing. The range query and the export each
 * build a start probe and an end probe that share the optional filters and carry the two time
 * bounds. Export then joins each row with terminal details and writes the lines as CSV through
 * ExportCsvUtils.
 */
package com.ai.bss.terminal.command.service.impl;

import com.ai.abc.util.datatype.TimestampUtils;
import com.ai.bss.customer.service.CustomerService;
import com.ai.bss.infrastructure.protocol.HbasePageInfo;
import com.ai.bss.infrastructure.util.ExportCsvUtils;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.command.dto.TerminalCommandDto;
import com.ai.bss.terminal.command.model.TerminalCommand;
import com.ai.bss.terminal.command.repository.TerminalCommandRepository;
import com.ai.bss.terminal.command.repository.TerminalCommandRepositoryForPage;
import com.ai.bss.terminal.command.service.TerminalCommandService;
import com.ai.bss.terminal.dto.TerminalDto;
import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;
import com.ai.bss.terminal.message.spec.service.TerminalMessageSpecService;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.service.TerminalService;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TerminalCommandServiceImpl implements TerminalCommandService {
    private static final Logger log = LoggerFactory.getLogger(TerminalCommandServiceImpl.class);

    @Autowired
    TerminalCommandRepository terminalCommandRepository;

    @Autowired
    TerminalCommandRepositoryForPage terminalCommandRepositoryForPage;

    @Autowired
    TerminalService terminalService;

    @Autowired
    CustomerService customerService;

    @Autowired
    TerminalMessageSpecService terminalMessageSpecService;

    @Autowired
    ResourceSpecService resourceSpecService;

    @Override
    public void saveTerminalCommand(TerminalCommand terminalCommand) {
        // A single timestamp feeds the create date, the event time and its string form, so all
        // three match exactly.
        Timestamp eventTime = new Timestamp(System.currentTimeMillis());
        terminalCommand.setCreateDate(eventTime);
        terminalCommand.setEventTime(eventTime);

        // 格式化时间
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The formatter is created on each call, so no SimpleDateFormat is shared between request
        // threads; it uses the JVM default time zone.
        terminalCommand.setEventTimeStr(sdf.format(eventTime));

        // 命令名称
        TerminalMessageSpec terminalMessageSpec =
                terminalMessageSpecService.findTerminalMessageSpecById(terminalCommand.getCommandSpecId());
        // If no message spec is found, commandSpecName keeps whatever the caller sent.
        if (terminalMessageSpec != null) {
            terminalCommand.setCommandSpecName(terminalMessageSpec.getSpecName());
        }

        // 终端信息
        Terminal terminal = terminalService.findTerminalByResoureId(terminalCommand.getResourceId());
        // The same applies to the terminal: if none exists for the resourceId, resourceName is
        // kept from the request.
        if (terminal != null) {
            terminalCommand.setResourceName(terminal.getResourceName());
        }
        // 终端型号
        try {
            // Any exception in this block is swallowed, including the one raised when the terminal
            // or the spec lookup returned null, so the command is still saved with the resource
            // spec fields it arrived with.
            ResourceSpec resourceSpec = resourceSpecService.findResourceSpec(terminal.getSpecId());
            terminalCommand.setResourceSpecId(resourceSpec.getSpecId());
            terminalCommand.setResourceSpecName(resourceSpec.getSpecName());
        } catch (Exception e) {
        }

        terminalCommandRepository.saveTerminalCommand(terminalCommand);
    }

    @Override
    public TerminalCommand findTerminalCommand(TerminalCommand terminalCommand) {
        return terminalCommandRepository.findTerminalCommand(terminalCommand);
    }

    @Override
    public List<TerminalCommand> findByRowKeyPrefixFilter(TerminalCommand terminalCommand) {
        return terminalCommandRepository.findByRowKeyPrefixFilter(terminalCommand);
    }

    @Override
    public List<TerminalCommand> findTerminalCommandByStartTimeAndEndTimeForPage(Long customerId, Long commandSpecId,
            Long resourceSpecId, Long resourceId, Timestamp startTime, Timestamp endTime, HbasePageInfo page,
            String objKey) {
        // Two probes mark the scan range: St carries the start time and Et carries the end time.
        TerminalCommand terminalCommandSt = new TerminalCommand();
        TerminalCommand terminalCommandEt = new TerminalCommand();
        // Only the start probe carries customerId, and the end probe leaves it null.
        terminalCommandSt.setCustomerId(customerId);

        // Each optional filter is copied into both probes only when given, so an unset filter
        // stays null at both ends.
        if (commandSpecId != null) {
            terminalCommandSt.setCommandSpecId(commandSpecId);
            terminalCommandEt.setCommandSpecId(commandSpecId);
        }
        if (resourceSpecId != null) {
            terminalCommandSt.setResourceSpecId(resourceSpecId);
            terminalCommandEt.setResourceSpecId(resourceSpecId);

        }
        if (resourceId != null) {
            terminalCommandSt.setResourceId(resourceId);
            terminalCommandEt.setResourceId(resourceId);
        }

        // Null bounds pass through unchanged, and the repository decides what they mean.
        terminalCommandSt.setEventTime(startTime);
        terminalCommandEt.setEventTime(endTime);
        return terminalCommandRepositoryForPage.findTerminalCommandPage(terminalCommandSt,
                terminalCommandEt, objKey, page);
    }

    @Override
    public void exportTerminalCommandList(TerminalCommandDto terminalCommandDto, HttpServletResponse response) {
        // Builds the same start and end probes as the paged query, taking the filters and time
        // strings from the DTO.
        TerminalCommand terminalCommandSt = new TerminalCommand();
        TerminalCommand terminalCommandEt = new TerminalCommand();
        terminalCommandSt.setCustomerId(terminalCommandDto.getCustomerId());

        if (terminalCommandDto.getCommandSpecId() != null) {
            terminalCommandSt.setCommandSpecId(terminalCommandDto.getCommandSpecId());
            terminalCommandEt.setCommandSpecId(terminalCommandDto.getCommandSpecId());
        }
        if (terminalCommandDto.getResourceSpecId() != null) {
            terminalCommandSt.setResourceSpecId(terminalCommandDto.getResourceSpecId());
            terminalCommandEt.setResourceSpecId(terminalCommandDto.getResourceSpecId());
        }
        if (terminalCommandDto.getResourceId() != null) {
            terminalCommandSt.setResourceId(terminalCommandDto.getResourceId());
            terminalCommandEt.setResourceId(terminalCommandDto.getResourceId());
        }

        Timestamp startTime = null;
        Timestamp endTime = null;
        if (!StringUtils.isEmpty(terminalCommandDto.getStartTime())) {
            startTime = TimestampUtils.dateTimeStringToTimestamp(terminalCommandDto.getStartTime());
        }
        if (!StringUtils.isEmpty(terminalCommandDto.getEndTime())) {
            endTime = TimestampUtils.dateTimeStringToTimestamp(terminalCommandDto.getEndTime());
        }

        terminalCommandSt.setEventTime(startTime);
        terminalCommandEt.setEventTime(endTime);

        // 导出最多50W条
        HbasePageInfo page = new HbasePageInfo(500000, null);
        // Only this one call is made, with no row key, so rows beyond the first page are not
        // exported.
        List<TerminalCommand> tList = terminalCommandRepositoryForPage.findTerminalCommandPage(terminalCommandSt,
                terminalCommandEt, null, page);

        List<String> csvList = new ArrayList<>();

        // A null or empty result skips both the rows and the file, so nothing at all is written to
        // the response.
        if (null != tList && tList.size() > 0) {
            for (TerminalCommand terminalCommand : tList) {
                TerminalDto terminalDto = null;
                // Terminal details are fetched row by row, with one service call for each command
                // that has a resourceId.
                if (terminalCommand.getResourceId() != null) {
                    //查询终端实例信息
                    terminalDto = terminalService.findTerminalDtoByResoureId(terminalCommand.getResourceId());
                }
                // A blank TerminalDto is used when there is no resourceId or no match, so
                // getTerminalSN returns null instead of throwing.
                if (terminalDto == null) {
                    terminalDto = new TerminalDto();
                }

                // Text fields go through escapeCsv, which quotes values containing commas or
                // quotes, while ids, time and state are appended raw, and a null value of either
                // kind prints as the text null. For example, id 7, resourceId 9 and name a,b give
                // 7,9,...,"a,b",... and every line ends with a comma after eventState.
                StringBuffer lineData = new StringBuffer().append(terminalCommand.getTerminalCommandId()).append(",")
                        .append(terminalCommand.getResourceId()).append(",")
                        .append(StringEscapeUtils.escapeCsv(terminalDto.getTerminalSN())).append(",")
                        .append(StringEscapeUtils.escapeCsv(terminalCommand.getResourceName())).append(",")
                        .append(StringEscapeUtils.escapeCsv(terminalCommand.getDetailInfo())).append(",")
                        .append(terminalCommand.getCommandSpecId())
                        .append(",").append(terminalCommand.getEventTime()).append(",")
                        .append(terminalCommand.getEventState()).append(",");

                csvList.add(lineData.toString());
            }
            // 标题行

            String sTitle = "terminalCommandId,resourceId,terminalSN,resourceName,detailInfo,commandSpecId,eventTime,eventState";
            // The title lists the same eight columns in the same order as each built line, so a
            // change to one must be made to the other.
            boolean bResult = ExportCsvUtils.exportFile("export", sTitle, csvList, 1000000, response);

            // A false result is only logged and is not reported back to the caller.
            if (!bResult) {
                log.error("生成csv文件失败");
            }
        }
    }


}
