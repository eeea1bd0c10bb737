package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun VOD upload SDK's client (vendor repository, not served); no cloud is
 * reached. start() copies each added file, on a worker thread, to BUCKET/OBJECT under the
 * folder "vod-upload" in the app's files folder. It
 * reports started, progress after each block, then success (or failure with the exception's name
 * and message) to the callback on the main thread. pause/resume hold and release the copy; stop
 * ends it and drops the partial copy. The access keys are not used.
 */
public class VODUploadClientImpl implements VODUploadClient {
    private static final int BLOCK = 64 * 1024;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private final Object lock = new Object();
    private VODUploadCallback callback;
    private Thread worker;
    private volatile boolean stopped;
    private boolean paused;

    public VODUploadClientImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The access keys are never read here, since nothing is authorised; the SDK signs its uploads
     * with them, so wrong keys fail there but pass silently in this client.
     */
    @Override
    public void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * The endpoint is stored but never read, and only bucket and object shape the local target
     * path, whereas the SDK sends the file to that endpoint.
     */
    @Override
    public void addFile(String filePath, String endpoint, String bucket, String object) {
        synchronized (lock) {
            files.add(new UploadFileInfo(filePath, endpoint, bucket, object));
        }
    }

    @Override
    public void clearFiles() {
        synchronized (lock) {
            files.clear();
        }
    }

    /**
     * No retry, retry-resume or token-expired callback is ever sent, because a local copy has no
     * network step, while the SDK's upload can report all three.
     */
    @Override
    public void start() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        stopped = false;
        final List<UploadFileInfo> queue;
        synchronized (lock) {
            queue = new ArrayList<>(files);
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                for (UploadFileInfo info : queue) {
                    if (stopped) {
                        return;
                    }
                    upload(info);
                }
            }
        }, "vod-upload");
        worker.start();
    }

    @Override
    public void stop() {
        stopped = true;
        resume();
    }

    @Override
    public void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    @Override
    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    private File target(UploadFileInfo info) {
        File root = new File(context.getFilesDir(), "vod-upload");
        return new File(new File(root, info.getBucket()), info.getObject());
    }

    private void upload(final UploadFileInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadStarted(info);
            }
        });
        File source = new File(info.getFilePath());
        File target = target(info);
        final long total = source.length();
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long done = 0;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[BLOCK];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final long uploaded = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadProgress(info, uploaded, total);
                        }
                    });
                    waitWhilePaused();
                    if (stopped) {
                        break;
                    }
                }
            }
            if (stopped) {
                target.delete();
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadSucceed(info);
                }
            });
        } catch (final IOException | InterruptedException e) {
            target.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadFailed(info, e.getClass().getSimpleName(), e.getMessage());
                }
            });
        }
    }

    private void waitWhilePaused() throws InterruptedException {
        synchronized (lock) {
            while (paused && !stopped) {
                lock.wait();
            }
        }
    }

    private void post(Runnable report) {
        if (callback != null && !stopped) {
            mainHandler.post(report);
        }
    }
}
