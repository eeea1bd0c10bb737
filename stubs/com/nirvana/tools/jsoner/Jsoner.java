package com.nirvana.tools.jsoner;

import org.json.JSONObject;

/**
 * Stand-in for the phone-number auth SDK's JSON helper (not its code): an object that reads and
 * writes itself as JSON.
 */
public interface Jsoner {
    void fromJson(JSONObject jsonObject);

    JSONObject toJson();
}
