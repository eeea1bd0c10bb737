/*
 * Static logging facade gated by one shared threshold, level, which setLevel changes and which
 * defaults to LEVEL_ALL. Each method returns early when level is above its own constant. Of the
 * plain, String.format and Throwable variants, only the error and wtf families then call
 * android.util.Log. The threshold is an unsynchronized static field, so a change applies
 * process-wide.
 */
package com.chanven.lib.cptr.log;

import android.util.Log;

/**
 * Log System
 */
public class Logger2 {
    /**
     * Levels rise with severity. A call is suppressed when level is greater than its constant, so
     * a higher threshold silences more calls.
     */
    public final static int LEVEL_ALL = 0;
    public final static int LEVEL_VERBOSE = 1;
    public final static int LEVEL_DEBUG = 2;
    public final static int LEVEL_INFO = 3;
    public final static int LEVEL_WARN = 4;
    public final static int LEVEL_ERROR = 5;

    private static int level = LEVEL_ALL; //默认Log输出级别

    /**
     * Set Log level
     *
     * @param level level
     */
    public static void setLevel(int level) {
        // Any int is accepted. setLevel(LEVEL_WARN) keeps error and wtf, since 4 > 5 is false,
        // while a value of 6 or more silences them as well.
        Logger2.level = level;
    }

    public static void debug(String tag, String msg) {
        if (level > LEVEL_DEBUG) {
            return;
        }
    }

    public static void info(String tag, String msg) {
        if (level > LEVEL_INFO) {
            return;
        }
    }

    public static void verbose(String tag, String msg) {
        if (level > LEVEL_VERBOSE) {
            return;
        }
    }

    public static void error(String tag, String msg) {
        // error is checked against LEVEL_ERROR, so LEVEL_ERROR still lets error output and wtf
        // through.
        if (level > LEVEL_ERROR) {
            return;
        }
        Log.e(tag, msg);
    }

    /**
     * wtf uses the same threshold as error; android.util.Log.wtf reports a condition that should
     * never happen and, depending on system settings, may end the process.
     */
    public static void wtf(String tag, String msg) {
        if (level > LEVEL_ERROR) {
            return;
        }
        Log.wtf(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level > LEVEL_ALL) {
            return;
        }
    }

    /**
     * 使用String.format方式
     */
    public static void debug(String tag, String msg, Object... args) {
        if (level > LEVEL_DEBUG) {
            return;
        }

        // Formatting happens only when args are given, so a msg containing % with no args is kept
        // as it is. With args, a format string that does not fit them makes String.format throw.
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (level > LEVEL_INFO) {
            return;
        }

        if (args.length > 0) {
            msg = String.format(msg, args);
        }
    }

    public static void verbose(String tag, String msg, Object... args) {
        if (level > LEVEL_VERBOSE) {
            return;
        }

        if (args.length > 0) {
            msg = String.format(msg, args);
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (level > LEVEL_ERROR) {
            return;
        }

        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        Log.e(tag, msg);
    }

    public static void wtf(String tag, String msg, Object... args) {
        if (level > LEVEL_ERROR) {
            return;
        }

        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        Log.wtf(tag, msg);
    }

    public static void warn(String tag, String msg, Object... args) {
        if (level > LEVEL_ALL) {
            return;
        }

        if (args.length > 0) {
            msg = String.format(msg, args);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (level > LEVEL_DEBUG) {
            return;
        }

    }

    public static void info(String tag, String msg, Throwable tr) {
        if (level > LEVEL_INFO) {
            return;
        }

    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (level > LEVEL_VERBOSE) {
            return;
        }

    }

    /**
     * The Throwable variants hand tr to Log, so the entry includes its stack trace.
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (level > LEVEL_ERROR) {
            return;
        }
        Log.e(tag, msg, tr);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (level > LEVEL_ERROR) {
            return;
        }
        Log.wtf(tag, msg, tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (level > LEVEL_ALL) {
            return;
        }

    }
}
