package com.telrerel.utils;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * The value under key as text, or "" when the key is absent.
     */
    public static String getStringFromJSON(JSONObject object, String key) {
        return object.optString(key, "");
    }
}
