/*
 * Serializable description of one media item: its name, URL, format, subtitle and cover strings, a
 * playing flag, the list of available streams and the one currently chosen. Callers fill it
 * through setters, then choose a stream by index with selectStream, which reads the stored list.
 */
package com.li.libaseplayer.base;

import java.io.Serializable;
import java.util.List;

public class MediaInfo implements Serializable {
    private boolean playing;
    private String name;
    private String url;
    private String format;
    /**
     * Subtitle and cover start as empty strings; name, url, format, streams and currentStream
     * start as null.
     */
    private String subtitle = "";
    private String cover = "";
    private List<StreamInfo> streams;
    private StreamInfo currentStream;


    public void setStreams(List<StreamInfo> streams) {
        this.streams = streams;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public List<StreamInfo> getStreams() {
        return streams;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setCurrentStream(StreamInfo currentStream) {
        this.currentStream = currentStream;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public StreamInfo getCurrentStream() {
        return currentStream;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * setStreams must have been called first, since the list's size is read. An index outside
     * 0..size-1, such as -1 from pickDefaultIndex on an empty list, leaves currentStream
     * unchanged.
     */
    public void selectStream(int index) {
        if (index >= 0 && index < streams.size()) {
            setCurrentStream(streams.get(index));
        }
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
