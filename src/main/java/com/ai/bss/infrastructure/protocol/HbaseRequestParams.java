package com.ai.bss.infrastructure.protocol;

import lombok.Data;

/** A page request: its size, the row key it starts at (empty for the first page) and the query. */
@Data
public class HbaseRequestParams<T> {
    private int pageSize;
    private String rowKey;
    /**
     * The query itself; its fields depend on the endpoint's type T.
     */
    private T businessParams;
}
