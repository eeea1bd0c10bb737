/*
 * Gives the current epoch time in milliseconds or seconds, or milliseconds moved back by whole
 * days.
 */
package ad.li.project.jzw.com.liadlibrary.Lua;

import java.util.Date;

public class LiLuaTimeUtils {
    public static long getDateStamp() {
        return (new Date()).getTime();
    }

    /**
     * A day value of 2 subtracts 172800000 ms.
     */
    public static long getDateStampByDelay(int day) {
        long current = (new Date()).getTime();
        // The 24L makes the product long, so large day counts cannot overflow int.
        return current-day*24L*60*60*1000;
    }

    public static long getDateStampShort() {
        return (new Date()).getTime()/1000;
    }
}
