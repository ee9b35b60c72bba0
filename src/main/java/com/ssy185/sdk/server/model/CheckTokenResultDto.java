package com.ssy185.sdk.server.model;

import org.json.JSONObject;

/** The token server's answer to a token check. */
public final class CheckTokenResultDto {
    private final int code;

    public CheckTokenResultDto(JSONObject json) {
        // -1 when code is missing or not a number.
        code = json.optInt("code", -1);
    }

    public int getCode() {
        return code;
    }
}
