/*
 * Lazily created singleton wrapping one private SharedPreferences file; the preferences stay null
 * until init is called with a context and a file name.
 */
package com.mobile.li.mobilelog.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The log framework's shared preferences file.
 */
public class PrefsManager {

    private static PrefsManager instance;
    private SharedPreferences preferences;

    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    /**
     * Calling init again switches to the newly named file.
     */
    public void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
