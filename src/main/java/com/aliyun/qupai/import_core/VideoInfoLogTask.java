/*
 * Runnable that gathers a video's path, given times, fade duration, file size and metadata into a
 * property map and pushes it as debug import event 9001. It reads metadata through the
 * ImportImpl's shared retriever field rather than its own.
 */
package com.aliyun.qupai.import_core;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.aliyun.common.utils.MediaUtil;
import com.aliyun.log.core.AliyunLogger;
import com.aliyun.log.core.LoggerManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class VideoInfoLogTask implements Runnable {
    final ImportImpl owner;
    final String path;
    final long startTime;
    final long endTime;
    final long fadeDuration;

    VideoInfoLogTask(ImportImpl importImpl, String path, long startTime, long endTime, long fadeDuration) {
        this.owner = importImpl;
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
        this.fadeDuration = fadeDuration;
    }

    @Override
    public void run() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("path", path);
        // Times are scaled by 1000 before logging, e.g. a start of 1500 is logged as 1500000.
        properties.put("st", String.valueOf(startTime * 1000L));
        properties.put("et", String.valueOf(endTime * 1000L));
        properties.put("fd", String.valueOf(fadeDuration * 1000L));
        final File file = new File(path);
        if (file.exists()) {
            try {
                properties.put("sz", String.valueOf(file.length()));
                owner.retriever.setDataSource(file.getPath());
                // Appending "000" scales the metadata duration string by 1000 to match the times,
                // e.g. "5320" becomes "5320000".
                properties.put("dr", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                properties.put("wd", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                properties.put("ht", owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                properties.put("br", String.valueOf(owner.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
                properties.put("fps", String.valueOf(MediaUtil.getFrameRate(path)));
            } catch (Exception e) {
                properties.put("dr", "0");
                properties.put("wd", "0");
                properties.put("ht", "0");
                properties.put("br", "0");
                Log.e("AliYunLog", "import video log error", e);
            }
        } else {
            // A path that is not an existing file still logs, with every measured field set to 0
            // except fps, which is absent.
            properties.put("sz", "0");
            properties.put("dr", "0");
            properties.put("wd", "0");
            properties.put("ht", "0");
            properties.put("br", "0");
            Log.e("AliYunLog", "import video log error");
        }
        AliyunLogger logAgent = LoggerManager.getLogger(ImportImpl.class.getName());
        if (logAgent != null) {
            logAgent.pushLog(properties, "debug", "svideo_pro", "import", 9001);
        }
    }
}
