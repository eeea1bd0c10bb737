/*
 * Chooses among a media item's streams. It can filter a list down to one preferred format family,
 * pick a default index by quality tier, and format the bitrate of that default stream. Default
 * picking keeps its tier in the static tierIndex, which only moves downward across calls, so one
 * list lacking a tier makes later lists start below it.
 */
package com.li.libaseplayer.base;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class StreamSelector {
    private static final String FORMAT_FLV = "flv";
    private static final String FORMAT_RTMP = "rtmp";
    public static final String FORMAT_MP4 = "mp4";
    public static final String FORMAT_M3U8 = "m3u8";
    public static final String FORMAT_MPEGTS = "mpegts";
    /**
     * Current quality tier, from 0 for src/fhd to 3 for ld. It is shared by every caller, and
     * nothing in this class raises it again.
     */
    public static int tierIndex = 0;

    /**
     * Null input, or input of at most one stream, comes back as given. Otherwise the first
     * non-empty group wins in the order m3u8, mpegts, mp4, and an empty list is returned when none
     * match. Formats are compared lowercased, so a stream's format must not be null.
     */
    public static List<StreamInfo> preferHlsStreams(List<StreamInfo> sources) {
        if (sources == null || sources.size() <= 1)
            return sources;

        List<StreamInfo> las = new ArrayList<>();
        if(sources != null && sources.size() > 0){
            for(StreamInfo s : sources){
                if(FORMAT_M3U8.equals(s.getFormat().toLowerCase()))
                    las.add(s);
            }

            if(las.isEmpty()){
                for(StreamInfo s : sources){
                    if(FORMAT_MPEGTS.equals(s.getFormat().toLowerCase()))
                        las.add(s);
                }
            }

            if(las.isEmpty()){
                for(StreamInfo s : sources){
                    if(FORMAT_MP4.equals(s.getFormat().toLowerCase()))
                        las.add(s);
                }
            }

        }
        return las;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns the flv streams, else the m3u8
     * ones, else the rtmp ones, else an empty list.
     */
    public static List<StreamInfo> preferFlvStreams(List<StreamInfo> sources) {
        List<StreamInfo> las = null;
        if (sources != null && sources.size() > 0) {
            las = new ArrayList<>();
            for (StreamInfo s : sources) {
                if (FORMAT_FLV.equals(s.getFormat().toLowerCase()))
                    las.add(s);
            }

            if (las.isEmpty()) {
                for (StreamInfo s : sources) {
                    if (FORMAT_M3U8.equals(s.getFormat().toLowerCase()))
                        las.add(s);
                }

            }


            if (las.isEmpty()) {
                for (StreamInfo s : sources) {
                    if (FORMAT_RTMP.equals(s.getFormat().toLowerCase()))
                        las.add(s);
                }
            }


        }
        return las;
    }

    /**
     * Example with tierIndex 0: [sd, hd] has no src or fhd, so the tier drops to 1 and index 1 is
     * returned. A later call with [fhd, sd] starts at tier 1, finds no hd, drops to 2 and returns
     * 1, skipping the fhd stream.
     */
    public static int pickDefaultIndex(List<StreamInfo> streamingInfos) {
        if (null == streamingInfos || streamingInfos.isEmpty())
            return -1;
        // A single stream returns 0 without touching the tier.
        if (streamingInfos.size() == 1)
            return 0;
        if (tierIndex == 0) {
            for (int i = 0; i < streamingInfos.size(); i++) {
                if (streamingInfos.get(i).getQuality().equals("fhd") || streamingInfos.get(i).getQuality().equals("src")) {
                    return i;
                }
            }
            tierIndex = 1;
        }

        if (tierIndex == 1) {
            for (int i = 0; i < streamingInfos.size(); i++) {
                if (streamingInfos.get(i).getQuality().equals("hd")) {
                    return i;
                }
            }
            tierIndex = 2;
        }

        if (tierIndex == 2) {
            for (int i = 0; i < streamingInfos.size(); i++) {
                if (streamingInfos.get(i).getQuality().equals("sd")) {
                    return i;
                }
            }
            tierIndex = 3;
        }

        if (tierIndex == 3) {
            for (int i = 0; i < streamingInfos.size(); i++) {
                if (streamingInfos.get(i).getQuality().equals("ld")) {
                    return i;
                }
            }
            // With no ld stream either, the last index is taken.
            return streamingInfos.size() - 1;
        }


        // Reached only when tierIndex holds a value outside 0..3.
        return 0;
    }

    public static String formatBitrate(List<StreamInfo> streams) {
        if (null == streams || streams.isEmpty())
            return "";
        try {
            // pickDefaultIndex may lower tierIndex as a side effect of this call.
            String bitrate = streams.get(StreamSelector.pickDefaultIndex(streams)).getBitrate();
            if (TextUtils.isEmpty(bitrate))
                return "";
            // A bitrate that does not parse as a number throws, and the catch below returns an
            // empty string.
            return FileUtils.formatSize((Double.valueOf(bitrate)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * format must already be lowercase, because each stream's format is lowercased before
     * comparing. Null or empty input yields null.
     */
    public static List<StreamInfo> filterByFormat(List<StreamInfo> sources, String format) {
        List<StreamInfo> las = null;
        if (sources != null && sources.size() > 0) {
            las = new ArrayList<>();
            for (StreamInfo si : sources) {
                if (format.equals(si.getFormat().toLowerCase()))
                    las.add(si);
            }
        }
        return las;
    }

    public static String formatBitrateOf(MediaInfo mi) {
        return mi == null ? "" : formatBitrate(mi.getStreams());
    }
}
