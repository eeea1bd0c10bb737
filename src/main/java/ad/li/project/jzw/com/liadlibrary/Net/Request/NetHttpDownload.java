/*
 * Downloads on a pooled thread through HttpRequest.downloadWithHeader, using params as the target
 * path. It forwards each progress step and the final outcome to the main-thread handler.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.os.Message;
import android.text.TextUtils;

public class NetHttpDownload extends NetHttpBase {
    private final String TAG = NetHttpDownload.class.getSimpleName();

    @Override
    public void sendHttpRequest() {
        resultData = HttpRequest.downloadWithHeader(url, params, header, new HttpRequest.DownloadInterface() {
            @Override
            public void onProgress(int p) {
                // percent is written here and read by the handler on the main thread when it
                // delivers HTTP_PROGRESS.
                percent = p;
                Message msg = handler.obtainMessage();
                msg.what = NetHttpClient.HTTP_PROGRESS;
                msg.obj = NetHttpDownload.this;
                handler.sendMessage(msg);
            }
        });
        if (TextUtils.isEmpty(resultData)) {
            Message msg = handler.obtainMessage();
            msg.what = NetHttpClient.HTTP_ERROR;
            msg.obj = this;
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = NetHttpClient.HTTP_OK;
            msg.obj = this;
            handler.sendMessage(msg);
        }
    }
}
