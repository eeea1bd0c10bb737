/*
 * Static logging front end whose six level methods all pass into print, which drops every message
 * while the shared isDebug flag is false. Inside print only the ERROR level reaches
 * android.util.Log; VERBOSE, DEBUG, INFO, WARN and PRINT fall through their cases without output.
 */
package ad.li.project.jzw.com.liadlibrary.Log;

import android.util.Log;

public class LogHelper {
    /**
     * Process-wide switch read on every print call; it starts true and changes only through
     * setIsDebug.
     */
    private static boolean isDebug = true;

    private enum ManageLogType {
        VERBOSE, DEBUG, INFO, WARN, ERROR, PRINT
    }

    public static void v(String tag, String content) {
        print(ManageLogType.VERBOSE, tag, content);
    }

    public static void d(String tag, String content) {
        print(ManageLogType.DEBUG, tag, content);
    }

    public static void i(String tag, String content) {
        print(ManageLogType.INFO, tag, content);
    }

    public static void w(String tag, String content) {
        print(ManageLogType.WARN, tag, content);
    }

    public static void e(String tag, String content) {
        print(ManageLogType.ERROR, tag, content);
    }

    public static void p(String tag, String content) {
        print(ManageLogType.PRINT, tag, content);
    }

    private static void print(ManageLogType logType, String tag, String content) {
        if (!isDebug) {
            return;
        }
        // Because only ERROR is written, callers such as LogManager use e() for the messages that
        // should show up in logcat.
        switch (logType) {
            case VERBOSE:
                break;
            case DEBUG:
                break;
            case INFO:
                break;
            case WARN:
                break;
            case ERROR:
                Log.e(tag, content);
                break;
            case PRINT:
        }
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }
}
