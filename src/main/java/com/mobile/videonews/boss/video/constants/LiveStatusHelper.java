package com.mobile.videonews.boss.video.constants;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.http.protocol.common.LiveInfo;
import com.mobile.videonews.boss.video.util.DateUtils;
import com.mobile.videonews.boss.video.util.LiveUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;

import java.util.Date;

/**
 * The live badge of a card: colour, icon and texts for a live status ("0" waiting, "1" living,
 * "2" ended, "3" cancelled, as in LiveUtils).
 */
public class LiveStatusHelper {

    private static final int COLOR_WAITING = Color.parseColor("#FF2E9AFE");
    private static final int COLOR_LIVING = Color.parseColor("#FFFF4A4A");
    private static final int COLOR_ENDED = Color.parseColor("#FF8A8A8A");

    public static int getStatusColor(String status) {
        if (LiveUtils.STATUS_WAITING.equals(status)) {
            return COLOR_WAITING;
        } else if (LiveUtils.STATUS_LIVING.equals(status)) {
            return COLOR_LIVING;
        }
        return COLOR_ENDED;
    }

    public static int getStatusIcon(String status) {
        if (LiveUtils.STATUS_WAITING.equals(status)) {
            return R.drawable.live_status_waiting;
        } else if (LiveUtils.STATUS_LIVING.equals(status)) {
            return R.drawable.live_status_living;
        }
        return R.drawable.live_status_end;
    }

    private static String getStatusText(String status) {
        int resId;
        if (LiveUtils.STATUS_WAITING.equals(status)) {
            resId = R.string.live_status_waiting;
        } else if (LiveUtils.STATUS_LIVING.equals(status)) {
            resId = R.string.live_status_living;
        } else if ("2".equals(status)) {
            resId = R.string.live_status_end;
        } else if ("3".equals(status)) {
            resId = R.string.live_status_cancel;
        } else {
            return "";
        }
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * "MM-dd HH:mm" of a start time given as yyyy-MM-dd HH:mm:ss; the text as given when it has
     * another form.
     */
    private static String formatStartTime(String startTime) {
        Date date = DateUtils.parseDate(DateUtils.DATE_TIME_FORMAT, startTime);
        return date == null ? startTime : DateUtils.formatDate("MM-dd HH:mm", date);
    }

    /**
     * A waiting live shows when it starts; any other status shows its name.
     */
    public static String getNotStartedText(String status, String startTime) {
        if (LiveUtils.STATUS_WAITING.equals(status) && !TextUtils.isEmpty(startTime)) {
            return BaseApplication.getInstance().getString(R.string.live_status_start_time, formatStartTime(startTime));
        }
        return getStatusText(status);
    }

    public static void applyLiveStatus(LiveInfo liveInfo, TextView statusText, TextView timeText, View divider) {
        applyLiveStatus(liveInfo, statusText, timeText, divider, true);
    }

    /**
     * statusText gets the status name; a waiting live with a start time also shows that time in
     * timeText after the divider when showStartTime is set.
     */
    public static void applyLiveStatus(LiveInfo liveInfo, TextView statusText, TextView timeText, View divider,
                                       boolean showStartTime) {
        statusText.setText(getStatusText(liveInfo.getStatus()));
        boolean showTime = showStartTime && LiveUtils.isWaiting(liveInfo) && !TextUtils.isEmpty(liveInfo.getStartTime());
        if (showTime) {
            timeText.setText(formatStartTime(liveInfo.getStartTime()));
        }
        timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        divider.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }
}
