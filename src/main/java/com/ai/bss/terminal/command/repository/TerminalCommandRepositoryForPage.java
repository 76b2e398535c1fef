package com.ai.bss.terminal.command.repository;

import com.ai.bss.infrastructure.protocol.HbasePageInfo;
import com.ai.bss.terminal.command.model.TerminalCommand;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class TerminalCommandRepositoryForPage {
    @Autowired
    TerminalCommandRepository terminalCommandRepository;

    /**
     * The commands of st's customer that match st's set ids, with eventTime from st's to et's (a null bound is
     * open), in row-key order: page.pageSize of them from row key objKey on. Fills in page's total count and
     * the row key of the next match, null when there is none.
     */
    public List<TerminalCommand> findTerminalCommandPage(TerminalCommand st, TerminalCommand et, String objKey,
            HbasePageInfo page) {
        // Only the customer id goes into the prefix, because a null in a middle field would cut
        // the prefix short; the other fields are filtered in memory.
        TerminalCommand customer = new TerminalCommand();
        customer.setCustomerId(st.getCustomerId());
        List<TerminalCommand> matches = terminalCommandRepository.findByRowKeyPrefixFilter(customer).stream()
                .filter(tc -> matches(st.getCommandSpecId(), tc.getCommandSpecId())
                        && matches(st.getResourceSpecId(), tc.getResourceSpecId())
                        && matches(st.getResourceId(), tc.getResourceId())
                        && (st.getEventTime() == null
                                || tc.getEventTime() != null && !tc.getEventTime().before(st.getEventTime()))
                        && (et.getEventTime() == null
                                || tc.getEventTime() != null && !tc.getEventTime().after(et.getEventTime())))
                .collect(Collectors.toList());
        int from = 0;
        // Skips keys that sort before objKey, so objKey need not still exist. An empty or null
        // objKey starts at the first match.
        while (StringUtils.isNotEmpty(objKey) && from < matches.size()
                && matches.get(from).getTerminalCommandId().compareTo(objKey) < 0) {
            from++;
        }
        // Example: with 5 matches, pageSize 2 and objKey at the third, from is 2 and to is 4, and
        // the next rowKey is the fifth's.
        int to = Math.min(from + page.getPageSize(), matches.size());
        // Counts every match, not only those from objKey on.
        page.setTotalNumber(matches.size());
        page.setRowKey(to < matches.size() ? matches.get(to).getTerminalCommandId() : null);
        return matches.subList(from, to);
    }

    private static boolean matches(Long wanted, Long value) {
        return wanted == null || wanted.equals(value);
    }
}
