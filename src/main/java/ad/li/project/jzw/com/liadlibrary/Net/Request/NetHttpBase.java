/*
 * Carries one asynchronous request: NetHttpClient fills the inputs, a subclass writes resultData
 * and percent on a pooled thread, and the main-thread handler reads them back through msg.obj.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.os.Handler;

import java.util.Map;

public abstract class NetHttpBase {

    // 请求的 Url 地址
    public String url;
    // 参数
    public String params;
    // 请求结果数据
    public String resultData;
    // 请求返回结果
    public NetResultInterface netResultInterface;
    // 主线程处理信息
    public Handler handler;
    // 进度
    public int percent;
    // 报文头
    public Map<String, String> header;

    public void doHttpThread() {
        NetHttpThread netHttpThread = new NetHttpThread(this);
        netHttpThread.start();
    }

    public abstract void sendHttpRequest();
}
