/*
 * Wraps one private preferences file, opened once in the constructor, and reads or writes a value
 * by key, with the data type choosing the typed call.
 */
package com.telrerel.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrerel.utils.Constants;

/**
 * Reads and writes the app's shared preferences.
 */
public class SharedPrefManager {
    private SharedPreferences preferences;

    public SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences("telrerel_prefs", Context.MODE_PRIVATE);
    }

    public void setPrefVal(String key, Object value, Constants.DATA_TYPE type) {
        switch (type) {
            case STRING:
                // apply() updates memory at once and writes to disk in the background, so a read
                // right after already sees the new value.
                preferences.edit().putString(key, (String) value).apply();
                break;
        }
    }

    public Object getPrefVal(String key, Object defaultValue, Constants.DATA_TYPE type) {
        switch (type) {
            case STRING:
                return preferences.getString(key, (String) defaultValue);
        }
        return defaultValue;
    }
}
