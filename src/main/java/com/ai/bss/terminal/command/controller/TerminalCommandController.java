/*
 * Exposes the terminal command endpoints, which turn request parameters or bodies into
 * TerminalCommand probes and hand them to TerminalCommandService. Date-time strings from the
 * client become Timestamps here, and a blank string stays null. Paged history queries carry an
 * HbasePageInfo built from the client's page size and row key, and that object is read back for
 * the reply after the query. Export writes its CSV straight into the servlet response.
 */
package com.ai.bss.terminal.command.controller;

import com.ai.abc.util.datatype.TimestampUtils;
import com.ai.bss.infrastructure.protocol.HbasePageInfo;
import com.ai.bss.infrastructure.protocol.HbaseRequestParams;
import com.ai.bss.infrastructure.protocol.HbaseResponseResult;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.terminal.command.dto.TerminalCommandDto;
import com.ai.bss.terminal.command.model.TerminalCommand;
import com.ai.bss.terminal.command.service.TerminalCommandService;

import java.sql.Timestamp;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/dmp/terminalCommand")
public class TerminalCommandController {
    @Autowired
    TerminalCommandService terminalCommandService;

    @ResponseBody
    @RequestMapping(value = "/findTerminalCommand", method = RequestMethod.GET)
    public ResponseResult findTerminalCommand(@RequestParam(required = false) Long customerId) {
        TerminalCommand terminalCommand = new TerminalCommand();
        terminalCommand.setCustomerId(customerId);
        return ResponseResult.sucess(terminalCommandService.findTerminalCommand(terminalCommand));
    }

    /***
     * 历史命令列表查询
     * 查询条件
     *      customerId
     *      commandSpecId
     *      resourceSpecId
     *      resourceId
     *      startTime
     *      endTime
     */
    @ResponseBody
    @RequestMapping(value = "/findTerminalCommandForPage", method = RequestMethod.POST)
    public HbaseResponseResult findTerminalCommandByStartTimeAndEndTimeForPage(
            @RequestBody HbaseRequestParams<TerminalCommandDto> requestParams) {
        // Both bounds stay null unless the client sent a non-empty string, so an omitted startTime
        // or endTime reaches the service as null.
        Timestamp startTime = null;
        Timestamp endTime = null;
        TerminalCommandDto terminalCommandDto = requestParams.getBusinessParams();
        if (!StringUtils.isEmpty(terminalCommandDto.getStartTime())) {
            startTime = TimestampUtils.dateTimeStringToTimestamp(terminalCommandDto.getStartTime());
        }
        if (!StringUtils.isEmpty(terminalCommandDto.getEndTime())) {
            endTime = TimestampUtils.dateTimeStringToTimestamp(terminalCommandDto.getEndTime());
        }
        // The client's row key seeds the page here and is also passed on its own as objKey, so the
        // repository gets the position the previous page reached.
        HbasePageInfo page = new HbasePageInfo(requestParams.getPageSize(), requestParams.getRowKey());

        List<TerminalCommand> tList = terminalCommandService.findTerminalCommandByStartTimeAndEndTimeForPage(terminalCommandDto.getCustomerId(),terminalCommandDto.getCommandSpecId(),terminalCommandDto.getResourceSpecId(),
        terminalCommandDto.getResourceId(),
        startTime, endTime, page, requestParams.getRowKey());

        // Total and row key are read from page only after the query, so whatever the repository
        // set on it during the call is what the client receives for its next request.
        return HbaseResponseResult.sucess(page.getTotalNumber(), page.getRowKey(), tList);
    }

    /* 终端控制 */
    @ResponseBody
    @RequestMapping(value = "/saveTerminalCommand", method = RequestMethod.POST)
    public ResponseResult saveTerminalCommand(@RequestBody TerminalCommand terminalCommand) {
        // The service stamps times and fills names and spec before storing, so the client does not
        // need to send those fields.
        terminalCommandService.saveTerminalCommand(terminalCommand);
        return ResponseResult.sucess();
    }

    /***
     * 命令详细信息
     * 输入属性
     *      customerId
     *      commandSpecId
     *      resourceSpecId
     *      resourceId
     *      eventTime
     */
    @ResponseBody
    @RequestMapping(value = "/findTerminalCommandDetail", method = RequestMethod.POST)
    public ResponseResult findTerminalCommandDetail(@RequestBody TerminalCommandDto terminalCommandDto) {
        // Only the key fields are copied into a fresh probe, so no other DTO field can affect the
        // lookup.
        TerminalCommand terminalCommand = new TerminalCommand();
        terminalCommand.setCustomerId(terminalCommandDto.getCustomerId());
        terminalCommand.setCommandSpecId(terminalCommandDto.getCommandSpecId());
        terminalCommand.setResourceSpecId(terminalCommandDto.getResourceSpecId());
        terminalCommand.setResourceId(terminalCommandDto.getResourceId());

        // An empty eventTime leaves the probe's event time null rather than being parsed.
        if (!StringUtils.isEmpty(terminalCommandDto.getEventTime())) {
            terminalCommand.setEventTime(TimestampUtils.dateTimeStringToTimestamp(terminalCommandDto.getEventTime()));
        }

        // 主键查询
        terminalCommand = terminalCommandService.findTerminalCommand(terminalCommand);

        return ResponseResult.sucess(terminalCommand);
    }

    @ResponseBody
    @RequestMapping(value = "/exportTerminalCommandList", method = RequestMethod.POST)
    public ResponseResult exportTerminalCommandList(@RequestBody TerminalCommandDto terminalCommandDto,
                                                 HttpServletResponse response) {

        // The service writes the CSV into response, or writes nothing when no rows match; the
        // success body returned here does not reflect whether a file was produced.
        terminalCommandService.exportTerminalCommandList(terminalCommandDto, response);
        return HbaseResponseResult.sucess();
    }


}
