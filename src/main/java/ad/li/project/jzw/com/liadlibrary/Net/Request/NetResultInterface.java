/*
 * Main-thread callbacks for the stages of one request.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

public interface NetResultInterface {
    public void onPreLoad();
    public void onResult(String result);
    public void onError();
    public void onProgress(int percent);
}
