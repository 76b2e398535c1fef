package com.ai.bss.infrastructure.protocol;

import lombok.Getter;
import lombok.Setter;

/** A page's answer: the total count and the row key where the next page starts. */
@Getter
@Setter
public class HbaseResponseResult extends ResponseResult {
    private long totalNumber;
    private String rowKey;

    /**
     * success keeps its default true; a null rowKey means no further page follows.
     */
    public static HbaseResponseResult sucess(long totalNumber, String rowKey, Object data) {
        HbaseResponseResult result = new HbaseResponseResult();
        result.setTotalNumber(totalNumber);
        result.setRowKey(rowKey);
        result.setData(data);
        return result;
    }
}
