/*
 * Reads the token request's JSON once into a code and an optional data wrapper; the wrapper keeps
 * the raw object and reads each field when asked.
 */
package com.ssy185.sdk.server.model;

import org.json.JSONObject;

/** The token server's answer to a token request. */
public final class GetTokenResultDto {
    private final int code;
    private final Data data;

    public GetTokenResultDto(JSONObject json) {
        // A missing or non-numeric code becomes -1, which businessInitToken treats as failure
        // since it accepts only 0.
        code = json.optInt("code", -1);
        JSONObject data = json.optJSONObject("data");
        // Data that is absent or not an object leaves getData null.
        this.data = data == null ? null : new Data(data);
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static final class Data {
        private final JSONObject json;

        Data(JSONObject json) {
            this.json = json;
        }

        /** The encrypted token. */
        public String getToken() {
            // optString gives an empty string for a missing token, never null.
            return json.optString("token");
        }

        public String getSpeedIcon() {
            // Each icon url reads the same way, empty when missing.
            return json.optString("speedIcon");
        }

        public String getSpeedTitleIcon() {
            return json.optString("speedTitleIcon");
        }

        public String getClicksTitleIcon() {
            return json.optString("clicksTitleIcon");
        }

        public String getToolsTitleIcon() {
            return json.optString("toolsTitleIcon");
        }

        public String getSmallWindowTitleIcon() {
            return json.optString("smallWindowTitleIcon");
        }

        public String getScreenTitleIcon() {
            return json.optString("screenTitleIcon");
        }

        public boolean isSpeedOpen() {
            // optBoolean gives false for a missing flag and also accepts the strings true and
            // false.
            return json.optBoolean("speedOpen");
        }

        public boolean isClicksOpen() {
            return json.optBoolean("clicksOpen");
        }

        public boolean isToolsOpen() {
            return json.optBoolean("toolsOpen");
        }

        public boolean isSmallWindowOpen() {
            return json.optBoolean("smallWindowOpen");
        }

        public boolean isScreenOpen() {
            return json.optBoolean("screenOpen");
        }
    }
}
