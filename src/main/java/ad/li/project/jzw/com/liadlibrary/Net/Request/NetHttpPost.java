package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.text.TextUtils;

public class NetHttpPost extends NetHttpBase {

    /**
     * Posts params as the body. As with GET, an empty body counts as an error.
     */
    @Override
    public void sendHttpRequest() {
        resultData = HttpRequest.postWithHeader(url, params, header);
        int what = TextUtils.isEmpty(resultData) ? NetHttpClient.HTTP_ERROR : NetHttpClient.HTTP_OK;
        handler.sendMessage(handler.obtainMessage(what, this));
    }
}
