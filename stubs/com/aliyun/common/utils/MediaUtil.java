package com.aliyun.common.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): media file facts.
 */
public class MediaUtil {

    /**
     * The frame rate of the file's first video track, or 0 when it has none or cannot be read.
     */
    public static int getFrameRate(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
        } catch (IOException e) {
            return 0;
        } finally {
            extractor.release();
        }
        return 0;
    }
}
