/*
 * Holds one stream variant of a media item as strings: title, URL, quality, size, protocol,
 * format, bitrate and resolution, each defaulting to empty. Instances are ordered by quality label
 * through compareTo and count as the same source when format and URL match.
 */
package com.li.libaseplayer.base;

import android.text.TextUtils;

import java.io.Serializable;

public class StreamInfo implements Comparable<StreamInfo>, Serializable {
    private String title = "";
    private String url = "";
    private String quality = "";
    private String fileSize = "";
    private String protocol = "";
    private String format = "";
    private String bitrate = "";
    private String resolution = "";

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getResolution() {
        return resolution;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getFormat() {
        return format;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int compareTo(StreamInfo another) {
        // A null argument ranks this stream after it.
        if (another == null)
            return 1;
        // TextUtils.equals also treats two null qualities as equal.
        if (TextUtils.equals(quality, another.getQuality()))
            return 0;
        // Ascending sort puts src/fhd first, then hd, then sd, with ld always last. An unknown
        // quality yields 0, and so do src against fhd and two equal qualities. Example: hd
        // against sd gives -1, and sd against hd gives 1.
        int k = ("src".equals(quality) || "fhd".equals(quality)) ? -1 : 0;
        if (k == -1 && ("fhd".equals(another.getQuality()) || "src".equals(another.getQuality())))
            k = 0;
        // hd ranks after src and fhd and before anything else; for example, hd against ld gives
        // -1, and hd against an unknown label also gives -1.
        if ("hd".equals(quality))
            k = ("fhd".equals(another.getQuality()) || "src".equals(another.getQuality())) ? 1 : -1;
        if ("sd".equals(quality))
            k = ("fhd".equals(another.getQuality()) || "src".equals(another.getQuality()) || "hd".equals(another.getQuality())) ? 1 : -1;
        // The ld check comes last and overrides k, so ld against any other label gives 1,
        // including an unknown one.
        return "ld".equals(quality) ? 1 : k;
    }

    /**
     * A null format or URL on this stream raises an exception, which is caught and reported as
     * false; nulls on the other stream just fail equals.
     */
    public boolean isSameSource(StreamInfo another) {
        try {
            if (another != null)
                return this.getFormat().equals(another.getFormat()) && this.getUrl().equals(another.getUrl());
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }


}
