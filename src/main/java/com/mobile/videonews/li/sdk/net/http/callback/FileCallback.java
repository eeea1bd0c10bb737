/*
 * Streams the response body into dir/name in 8 KB chunks on the network thread, creating the
 * directory first. After each chunk it posts the progress fraction to the main thread. The
 * returned File reaches onResponse through RequestCall. If the stream fails partway, the partly
 * written file stays and the exception goes to onError.
 */
package com.mobile.videonews.li.sdk.net.http.callback;

import com.mobile.videonews.li.sdk.net.http.HttpManager;
import com.mobile.videonews.li.sdk.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the response body as dir/name, reporting the progress (0..1) on the main thread.
 */
public abstract class FileCallback extends Callback<File> {

    private final String dir;
    private final String name;

    public FileCallback(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    @Override
    public File parseResponse(Response response, final int id) throws IOException {
        FileUtils.ensureDirectory(dir);
        File file = new File(dir, name);
        // contentLength is -1 when the server sends no length, and progress is then reported as 0.
        final long total = response.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        // FileOutputStream replaces any existing file of that name. Both streams close here even
        // on failure.
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // For example, a total of 20000 bytes after one 8192-byte chunk gives 0.4096.
                final float progress = total > 0 ? done * 1f / total : 0f;
                // One runnable is posted per chunk on the same main-thread queue that RequestCall
                // later uses for onResponse, so every progress call runs before the result.
                HttpManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(progress, total, id);
                    }
                });
            }
        }
        return file;
    }
}
