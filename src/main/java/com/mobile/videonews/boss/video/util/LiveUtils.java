/*
 * Reads live-broadcast state from LiveInfo status strings and picks the videos to show for a list
 * item. Status "0" is tested by the waiting checks, "1" by isLiving, "2" by the ended checks and
 * "3" by isCancelled; isStreamInterrupted also needs stream_status "0". getLiveErrorMessage
 * combines these checks into one message, and showLiveError shows it as a toast.
 */
package com.mobile.videonews.boss.video.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.LiveInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveUtils {
    public static final String STATUS_WAITING = "0";
    public static final String STATUS_LIVING = "1";

    /**
     * Prefers the live info's videos and falls back to the item's own list when those are null or
     * empty. It never returns null and gives an empty list instead.
     */
    public static List<VideoInfo> getVideoList(ListContInfo listContInfo) {
        List<VideoInfo> videoInfos = null;
        if (listContInfo != null) {
            if (listContInfo.getLiveInfo() != null) {
                videoInfos = listContInfo.getLiveInfo().getVideos();
            }
            if (videoInfos == null || videoInfos.isEmpty()) {
                videoInfos = listContInfo.getVideos();
            }
        }
        if (videoInfos == null) videoInfos = new ArrayList<>();
        return videoInfos;
    }

    /**
     * True for any non-empty status string, including values that none of the other checks
     * recognize.
     */
    public static boolean hasLiveStatus(ListContInfo listContInfo) {
        if (listContInfo != null && listContInfo.getLiveInfo() != null && !TextUtils.isEmpty(listContInfo.getLiveInfo().getStatus())) {
            return true;
        }
        return false;
    }

    public static boolean isWaiting(LiveInfo liveInfo) {
        if (liveInfo != null && "0".equals(liveInfo.getStatus())) {
            return true;
        }
        return false;
    }

    public static boolean isLiving(LiveInfo liveInfo) {
        if (liveInfo == null) return false;
        return "1".equals(liveInfo.getStatus());
    }

    /**
     * Requires both status "1" and stream_status "0", so a waiting or ended broadcast is never
     * reported as interrupted.
     */
    public static boolean isStreamInterrupted(LiveInfo liveInfo) {
        if (liveInfo != null && "0".equals(liveInfo.getStream_status()) && isLiving(liveInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Uses getVideoList, so videos from either the live info or the item itself count.
     */
    public static boolean isWaitingWithVideos(ListContInfo listContInfo) {
        if (listContInfo != null && listContInfo.getLiveInfo() != null && "0".equals(listContInfo.getLiveInfo().getStatus()) && !getVideoList(listContInfo).isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isEnded(LiveInfo liveInfo) {
        if (liveInfo != null && "2".equals(liveInfo.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * context must be non-null whenever liveInfo is, because getLiveErrorMessage reads strings
     * from it.
     */
    public static boolean showLiveError(Context context, LiveInfo liveInfo, List<VideoInfo> videoInfos) {
        String message = getLiveErrorMessage(context, liveInfo, videoInfos);
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * A null list counts as empty.
     */
    public static boolean isEndedWithoutVideos(LiveInfo liveInfo, List<VideoInfo> videoInfos) {
        if (liveInfo != null && "2".equals(liveInfo.getStatus()) && (videoInfos == null || videoInfos.isEmpty())) {
            return true;
        }
        return false;
    }

    public static boolean isCancelled(LiveInfo liveInfo) {
        if (liveInfo != null && "3".equals(liveInfo.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * Conditions are checked in this order: cancelled, waiting with no videos, then
     * isStreamInterrupted. Anything else gives "", and showLiveError shows a toast only for a
     * non-empty message.
     */
    public static String getLiveErrorMessage(Context context, LiveInfo liveInfo, List<VideoInfo> videoInfos) {
        // Trace for status "0" with videos: the waiting branch is skipped and the interruption
        // check fails because the status is not "1", so the result is "".
        if (liveInfo == null) return "";
        if ("3".equals(liveInfo.getStatus())) {
            return context.getString(R.string.live_cancel);
        } else if ("0".equals(liveInfo.getStatus()) && (videoInfos == null || videoInfos.isEmpty())) {
            return context.getString(R.string.live_no_start);
        } else if (isStreamInterrupted(liveInfo)) {
            return context.getString(R.string.live_stream_error);
        } else if (isEndedWithoutVideos(liveInfo, videoInfos)) {
            return "";
        }
        return "";
    }
}
