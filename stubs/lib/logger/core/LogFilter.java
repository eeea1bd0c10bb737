package lib.logger.core;

import androidx.annotation.Nullable;

/**
 * Stand-in for the network logger's filter (lib.logger.core, not served): says whether a line at
 * this android.util.Log level may be written.
 */
public interface LogFilter {

    boolean isLoggable(int level, @Nullable String logContent);
}
