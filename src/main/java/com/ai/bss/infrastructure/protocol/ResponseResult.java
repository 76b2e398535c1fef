/*
 * Builds endpoint answers whose success flag starts true, with factories that only set the data.
 */
package com.ai.bss.infrastructure.protocol;

import lombok.Data;

/** The JSON answer of the endpoints. */
@Data
public class ResponseResult {
    private boolean success = true;
    private Object data;

    public static ResponseResult sucess() {
        // Answers with no payload.
        return sucess(null);
    }

    public static ResponseResult sucess(Object data) {
        ResponseResult result = new ResponseResult();
        result.setData(data);
        return result;
    }
}
