package com.aliyun.common.project;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): one imported file on a track, written to the project JSON. Times in ms.
 */
public class Clip {
    private String path;
    private long fadeDuration;
    private long duration;
    private long startTime;
    private long endTime;
    private int displayMode;
    private MediaType mediaType;

    public void setPath(String path) {
        this.path = path;
    }

    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
