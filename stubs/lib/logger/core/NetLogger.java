package lib.logger.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the network logger (lib.logger.core, not served): log(content) writes the content to
 * the Android log at DEBUG level, tag "NetLogger", when every added filter allows it.
 */
public class NetLogger {
    private static final String TAG = "NetLogger";
    private static final List<LogFilter> filters = new CopyOnWriteArrayList<>();

    public static void addFilter(LogFilter filter) {
        filters.add(filter);
    }

    public static void log(String content) {
        for (LogFilter filter : filters) {
            if (!filter.isLoggable(Log.DEBUG, content)) {
                return;
            }
        }
        Log.d(TAG, String.valueOf(content));
    }
}
