/*
 * Keeps one lazily created holder for a string-to-string configuration map, which callers replace
 * as a whole through setValues and read back through getValues.
 */
package com.melsanor.player.util;

import java.util.Map;

public class ConfigHolder {
    private static ConfigHolder instance;

    private Map<String, String> values;

    private ConfigHolder() {

    }

    public static ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }

        return instance;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }

    /**
     * A map never set (null) and a map with no entries both count as empty.
     */
    public boolean isEmpty() {
        if (values == null || values.size() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
