package com.ai.bss.terminal.command.repository;

import com.ai.bss.terminal.command.model.TerminalCommand;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HConstants;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.ColumnFamilyDescriptorBuilder;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.client.TableDescriptorBuilder;
import org.apache.hadoop.hbase.util.Bytes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;

/**
 * Terminal commands in the HBase table terminal_command, one row each with its JSON in info:json.
 * Row key: customerId_commandSpecId_resourceSpecId_resourceId_yyyyMMddHHmmss, a null part empty.
 */
@Repository
public class TerminalCommandRepository {
    private static final TableName TABLE = TableName.valueOf("terminal_command");
    private static final byte[] INFO = Bytes.toBytes("info");
    private static final byte[] JSON = Bytes.toBytes("json");

    @Autowired
    ObjectMapper objectMapper;

    private final Connection connection;

    /**
     * One connection serves every call; if HBase cannot be reached, creating this bean fails.
     */
    public TerminalCommandRepository(@Value("${hbase.zookeeper.quorum}") String quorum) throws IOException {
        Configuration conf = HBaseConfiguration.create();
        conf.set(HConstants.ZOOKEEPER_QUORUM, quorum);
        connection = ConnectionFactory.createConnection(conf);
        try (Admin admin = connection.getAdmin()) {
            if (!admin.tableExists(TABLE)) {
                admin.createTable(TableDescriptorBuilder.newBuilder(TABLE)
                        .setColumnFamily(ColumnFamilyDescriptorBuilder.of(INFO)).build());
            }
        }
    }

    @SneakyThrows
    public void saveTerminalCommand(TerminalCommand terminalCommand) {
        // Example: customer 7, command spec 3, resource spec null, resource 9, eventTime null
        // gives "7_3__9_".
        terminalCommand.setTerminalCommandId(Arrays.stream(keyParts(terminalCommand))
                .map(part -> part == null ? "" : part.toString()).collect(Collectors.joining("_")));
        try (Table table = connection.getTable(TABLE)) {
            // A put on an existing key replaces its JSON, so equal fields in the same second keep
            // only the later command.
            table.put(new Put(Bytes.toBytes(terminalCommand.getTerminalCommandId()))
                    .addColumn(INFO, JSON, objectMapper.writeValueAsBytes(terminalCommand)));
        }
    }

    /** The first command whose row key starts with the prefix of the given one's fields, or null. */
    public TerminalCommand findTerminalCommand(TerminalCommand terminalCommand) {
        List<TerminalCommand> list = scan(prefix(terminalCommand), 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<TerminalCommand> findByRowKeyPrefixFilter(TerminalCommand terminalCommand) {
        return scan(prefix(terminalCommand), 0);
    }

    /** The row key's parts in order, up to the first that is null. */
    private static String prefix(TerminalCommand terminalCommand) {
        Object[] parts = keyParts(terminalCommand);
        StringBuilder prefix = new StringBuilder();
        // Stops at the first null and drops every later field: customer 7, command spec null,
        // resource 9 gives "7_", all of customer 7. The trailing "_" keeps customer 70 out. If
        // every field is null, the prefix is empty and matches every row.
        for (int i = 0; i < parts.length && parts[i] != null; i++) {
            prefix.append(parts[i]).append(i < parts.length - 1 ? "_" : "");
        }
        return prefix.toString();
    }

    private static Object[] keyParts(TerminalCommand tc) {
        // SimpleDateFormat is not thread-safe, so each call builds its own; it formats in the
        // JVM's default time zone.
        return new Object[] {tc.getCustomerId(), tc.getCommandSpecId(), tc.getResourceSpecId(), tc.getResourceId(),
                tc.getEventTime() == null ? null : new SimpleDateFormat("yyyyMMddHHmmss").format(tc.getEventTime())};
    }

    /** The commands whose row keys start with prefix, in row-key order; limit 0 for all. */
    @SneakyThrows
    private List<TerminalCommand> scan(String prefix, int limit) {
        List<TerminalCommand> list = new ArrayList<>();
        // An empty prefix scans the whole table.
        Scan scan = new Scan().setStartStopRowForPrefixScan(Bytes.toBytes(prefix)).setLimit(limit);
        try (Table table = connection.getTable(TABLE); ResultScanner scanner = table.getScanner(scan)) {
            for (Result result : scanner) {
                // A row without info:json or with unreadable JSON throws and ends the whole scan.
                list.add(objectMapper.readValue(result.getValue(INFO, JSON), TerminalCommand.class));
            }
        }
        return list;
    }
}
