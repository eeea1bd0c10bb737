/*
 * Runs a GET on a pooled thread and posts HTTP_OK or HTTP_ERROR to the main-thread handler.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.os.Message;
import android.text.TextUtils;

public class NetHttpGet extends NetHttpBase {
    private final String TAG = NetHttpGet.class.getSimpleName();

    @Override
    public void sendHttpRequest() {
        resultData = HttpRequest.getWithHeader(url, params, header);
        // A 200 response with an empty body is reported as an error too.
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
