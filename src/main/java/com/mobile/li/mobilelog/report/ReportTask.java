package com.mobile.li.mobilelog.report;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.core.LogManager2;
import com.mobile.li.mobilelog.core.db.LogDatabase;
import com.mobile.li.mobilelog.core.db.model.LogEntry;
import com.mobile.li.mobilelog.core.net.HttpRequest;
import com.mobile.li.mobilelog.core.net.HttpTask;
import com.mobile.li.mobilelog.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

/**
 * Uploads the stored log records: each is sent as GET serverUrl + gifPath ?data=record, in the
 * order stored; a sent record is deleted. Records older than maxLogAge are dropped. After a
 * failure nothing is sent again before the retry interval has passed.
 */
public class ReportTask extends java.util.TimerTask {

    private final Context context;
    private long failedAt;

    public ReportTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        upload();
    }

    /**
     * Uploads at once, off the calling thread.
     */
    public void sendNow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }).start();
    }

    private synchronized void upload() {
        long now = new Date().getTime();
        LogConfig config = LogManager2.getInstance().getConfig();
        if (failedAt > 0 && config != null && now - failedAt < config.getRetryInterval()) {
            return;
        }
        LogDatabase.getInstance().deleteOlderThan(now - LogConfig.maxLogAge);
        List<LogEntry> entries = LogDatabase.getInstance().queryAll();
        for (LogEntry entry : entries) {
            if (!send(entry)) {
                failedAt = now;
                DeviceUtil.log(context, "log upload failed at record " + entry.getRecordId());
                return;
            }
            LogDatabase.getInstance().deleteUpTo(entry.getRecordId());
        }
        failedAt = 0;
    }

    private boolean send(LogEntry entry) {
        try {
            String query = "data=" + URLEncoder.encode(entry.getData(), HttpTask.DEFAULT_CHARSET);
            return !TextUtils.isEmpty(HttpRequest.get(LogConfig.serverUrl + LogConfig.gifPath, query, HttpTask.DEFAULT_CHARSET));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }
}
