/*
 * Exercises the terminal command endpoints end to end against live databases. Before each test it
 * seeds a resource spec, a terminal and a message spec through JDBC, then saves two commands for a
 * fresh customer through the save endpoint. One command points at the seeded terminal and spec,
 * the other at ids never inserted, so tests can compare looked-up names with absent ones. The
 * tests then check name lookup, detail lookup, single lookup, row-key paging with filters and CSV
 * export, through MockMvc, the service, the repository and a real HTTP client.
 */
package com.ai.bss.terminal.command.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ai.bss.terminal.command.model.TerminalCommand;
import com.ai.bss.terminal.command.repository.TerminalCommandRepository;
import com.ai.bss.terminal.command.service.TerminalCommandService;
import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Runs on the MariaDB and HBase that mariadb/start and hbase/start run. */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class TerminalCommandControllerTest {
    @Autowired
    MockMvc mockMvc;

    @Autowired
    TestRestTemplate restTemplate;

    @Autowired
    TerminalCommandService terminalCommandService;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    TerminalCommandRepository terminalCommandRepository;

    // This test's own ids: customer id, terminal id + 1 of resource spec id + 2, command spec id + 3
    final long id = System.nanoTime();

    /**
     * The saved command that refers to the seeded terminal and message spec.
     */
    TerminalCommand known;

    /**
     * Runs before every test, so each test starts with two commands under its own customer id;
     * nanoTime keeps the ids apart between runs.
     */
    @BeforeEach
    void saveACommandOfAKnownTerminalAndOneOfAnUnknown() throws Exception {
        // Seeds a resource spec, a terminal of that spec and a message spec under this test's ids,
        // so saving can look up their names.
        jdbcTemplate.update("insert into resource_spec (spec_id, spec_name) values (?, 'Meter X1')", id + 2);
        jdbcTemplate.update("insert into terminal (resource_id, resource_name, spec_id, terminalsn) "
                + "values (?, 'Meter A', ?, 'SN-A')", id + 1, id + 2);
        jdbcTemplate.update("insert into terminal_message_spec (spec_id, spec_name) values (?, 'Reboot')", id + 3);
        // detailInfo parses to the text on, "now" with a comma and double quotes, so the export
        // test can check that the CSV escapes both.
        String save = "{\"customerId\":%d,\"commandSpecId\":%d,\"resourceId\":%d,"
                + "\"detailInfo\":\"on, \\\"now\\\"\"}";
        // The first command refers to the seeded message spec and terminal.
        post("saveTerminalCommand", save, id, id + 3, id + 1).andExpect(jsonPath("$.success").value(true));
        // The second refers to id + 4 and id + 5, which no table holds, so its name lookups find
        // nothing.
        post("saveTerminalCommand", save, id, id + 4, id + 5);
        TerminalCommand customer = new TerminalCommand();
        customer.setCustomerId(id);
        List<TerminalCommand> commands = terminalCommandService.findByRowKeyPrefixFilter(customer);
        // Two results confirm both saves landed under this customer.
        assertEquals(2, commands.size());
        // Relies on the returned order putting the command of the seeded terminal first.
        known = commands.get(0);
    }

    /**
     * Posts formatted JSON to a terminal command endpoint and fails the test unless the status is
     * 200 OK; callers chain further expectations.
     */
    ResultActions post(String path, String json, Object... args) throws Exception {
        return mockMvc.perform(MockMvcRequestBuilders.post("/dmp/terminalCommand/" + path)
                .contentType(MediaType.APPLICATION_JSON).content(String.format(json, args)))
                .andExpect(status().isOk());
    }

    /**
     * Checks that saving copied the spec and terminal names and the terminal's resource spec id
     * into the stored command, and left names null for unknown ids.
     */
    @Test
    void saveStoresTheLookedUpNames() {
        assertEquals("Reboot", known.getCommandSpecName());
        assertEquals("Meter A", known.getResourceName());
        // The resource spec id was never posted, so it must come from the terminal row.
        assertEquals(id + 2, known.getResourceSpecId());
        assertEquals("Meter X1", known.getResourceSpecName());
        TerminalCommand customer = new TerminalCommand();
        customer.setCustomerId(id);
        // Adding command spec id + 4 to the probe selects the command saved for unknown ids.
        customer.setCommandSpecId(id + 4);
        TerminalCommand unknown = terminalCommandService.findByRowKeyPrefixFilter(customer).get(0);
        assertNull(unknown.getCommandSpecName());
        assertNull(unknown.getResourceName());
    }

    @Test
    void detailFindsTheCommandOfItsFiveFields() throws Exception {
        // Posts all five fields, with the event time string read back from storage, and expects
        // the stored command's row key.
        post("findTerminalCommandDetail", "{\"customerId\":%d,\"commandSpecId\":%d,\"resourceSpecId\":%d,"
                + "\"resourceId\":%d,\"eventTime\":\"%s\"}", id, id + 3, id + 2, id + 1, known.getEventTimeStr())
                .andExpect(jsonPath("$.data.terminalCommandId").value(known.getTerminalCommandId()));
    }

    @Test
    void findTerminalCommandGivesACommandOfTheCustomer() throws Exception {
        // A customer with commands yields one whose customerId matches; id + 9 has none, which
        // still succeeds with no data field.
        mockMvc.perform(get("/dmp/terminalCommand/findTerminalCommand").param("customerId", "" + id))
                .andExpect(jsonPath("$.data.customerId").value(id));
        mockMvc.perform(get("/dmp/terminalCommand/findTerminalCommand").param("customerId", "" + (id + 9)))
                .andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void pagesFollowTheRowKeyAndTheFilters() throws Exception {
        // Page size 1 over the two commands: the first page reports total 2, holds one item and
        // gives the row key of the second item.
        String page = "{\"pageSize\":1,\"rowKey\":\"%s\",\"businessParams\":{\"customerId\":%d%s}}";
        // Empty start and end times act as no time bounds, so both commands count.
        String first = post("findTerminalCommandForPage", page, "", id, ",\"startTime\":\"\",\"endTime\":\"\"")
                .andExpect(jsonPath("$.totalNumber").value(2)).andExpect(jsonPath("$.data.length()").value(1))
                .andReturn().getResponse().getContentAsString();
        // The returned row key names the next page's first command.
        String next = JsonPath.read(first, "$.rowKey");
        // Starting at that key, the second page holds that command and, with no further match,
        // gives no next row key.
        post("findTerminalCommandForPage", page, next, id, "").andExpect(jsonPath("$.rowKey").doesNotExist())
                .andExpect(jsonPath("$.data[0].terminalCommandId").value(next));
        // Filtering on terminal id + 5 leaves only the second command.
        post("findTerminalCommandForPage", page, "", id, ",\"resourceId\":" + (id + 5))
                .andExpect(jsonPath("$.totalNumber").value(1)).andExpect(jsonPath("$.data[0].resourceId").value(id + 5));
        // With a window in the year 2000, neither the two commands nor one saved without any event
        // time match, so the total is 0.
        TerminalCommand noTime = new TerminalCommand();
        noTime.setCustomerId(id);
        terminalCommandRepository.saveTerminalCommand(noTime);
        post("findTerminalCommandForPage", page, "", id, ",\"startTime\":\"2000-01-01 00:00:00\","
                + "\"endTime\":\"2001-01-01 00:00:00\"").andExpect(jsonPath("$.totalNumber").value(0));
    }

    /**
     * Downloads the customer's commands through a real HTTP client and checks the header, the line
     * count and the CSV form of the first row.
     */
    @Test
    void exportDownloadsTheCommandsAsCsv() {
        ResponseEntity<String> csv = restTemplate.postForEntity("/dmp/terminalCommand/exportTerminalCommandList",
                Map.of("customerId", id), String.class);
        assertEquals("attachment; filename=export.csv", csv.getHeaders().getFirst("Content-Disposition"));
        String[] lines = csv.getBody().split("\n");
        // The header plus one line per command gives three.
        assertEquals(3, lines.length);
        assertEquals("terminalCommandId,resourceId,terminalSN,resourceName,detailInfo,commandSpecId,eventTime,"
                + "eventState", lines[0]);
        // The detail field is quoted with inner quotes doubled, the terminal's serial number and
        // name are filled in, eventState prints as null and the line ends with a comma.
        assertEquals(known.getTerminalCommandId() + "," + (id + 1) + ",SN-A,Meter A,\"on, \"\"now\"\"\","
                + (id + 3) + "," + known.getEventTime() + ",null,", lines[1]);
    }
}
