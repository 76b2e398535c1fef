package com.ai.bss.infrastructure.protocol;

import lombok.Data;

/** A page asked for; the repository fills in the total count and the next page's row key. */
@Data
public class HbasePageInfo {
    private int pageSize;
    private String rowKey;
    private long totalNumber;

    /**
     * totalNumber stays 0 until the repository fills it in.
     */
    public HbasePageInfo(int pageSize, String rowKey) {
        this.pageSize = pageSize;
        this.rowKey = rowKey;
    }
}
