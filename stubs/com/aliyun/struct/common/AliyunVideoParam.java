package com.aliyun.struct.common;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): the output settings of an import (sizes in pixels, bitrate in kbit/s). With
 * hardware auto size, sizes that are no multiple of 16 are rounded down by the importer.
 */
public class AliyunVideoParam {
    private int outputWidth;
    private int outputHeight;
    private final int frameRate;
    private final int gop;
    private final int bitrate;
    private final boolean hwAutoSize;
    private final ScaleMode scaleMode;
    private final VideoQuality videoQuality;

    public AliyunVideoParam(int outputWidth, int outputHeight, int frameRate, int gop, int bitrate, boolean hwAutoSize,
                            ScaleMode scaleMode, VideoQuality videoQuality) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.frameRate = frameRate;
        this.gop = gop;
        this.bitrate = bitrate;
        this.hwAutoSize = hwAutoSize;
        this.scaleMode = scaleMode;
        this.videoQuality = videoQuality;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public boolean isHWAutoSize() {
        return hwAutoSize;
    }

    public int getGop() {
        return gop;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }
}
