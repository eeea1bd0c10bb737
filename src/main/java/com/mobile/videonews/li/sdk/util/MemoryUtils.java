/*
 * Reports device memory in kilobytes: available memory from ActivityManager's MemoryInfo, and
 * total memory parsed from the first line of /proc/meminfo.
 */
package com.mobile.videonews.li.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtils {
    /**
     * 获得系统可用内存，返回值以KB为单位
     *
     * @return 可用内存
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);

        // availMem is in bytes, and integer division by 1024 converts it to whole kilobytes.
        return (memInfo.availMem / 1024);
    }

    /**
     * 获得系统总内存，返回值以KB为单位
     *
     * @return 总内存，取自/proc/meminfo的第一行
     */
    public static long getTotalMemory() {
        String path = "/proc/meminfo";
        String firstLine = null;

        BufferedReader br = null;

        try {
            // Only the first line is read, so the small buffer size of 8 characters is enough.
            br = new BufferedReader(new FileReader(path), 8);
            String line = br.readLine();

            if (line != null) {
                firstLine = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Takes the text between the first ':' and the first 'k' and parses it as an int:
        // "MemTotal:  3882348 kB" gives 3882348.
        return Integer.parseInt(firstLine.substring(firstLine.indexOf(':') + 1, firstLine.indexOf('k')).trim());
    }
}
