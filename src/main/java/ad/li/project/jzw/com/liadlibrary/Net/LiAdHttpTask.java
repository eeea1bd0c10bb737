/*
 * A plain holder for one HTTP request: its URL, a string body and a map of parameters, the request
 * method and the listener for the result. It has only getters and setters, and nothing is checked
 * when a value is set.
 */
package ad.li.project.jzw.com.liadlibrary.Net;

import ad.li.project.jzw.com.liadlibrary.Net.Request.NetHttpClient;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;

import java.util.Map;

public class LiAdHttpTask {

    private String url;
    private String params;
    private Map<String, String> mapParams;
    private NetResultInterface netResultInterface;
    private NetHttpClient.REQUEST_METHOD type;

    /**
     * Every field starts null and stays null until its setter is called.
     */
    public LiAdHttpTask() {

    }

    public Map<String, String> getMapParams() {
        return mapParams;
    }

    public NetResultInterface getNetResultInterface() {
        return netResultInterface;
    }

    public String getParams() {
        return params;
    }

    public NetHttpClient.REQUEST_METHOD getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setMapParams(Map<String, String> mapParams) {
        this.mapParams = mapParams;
    }

    public void setNetResultInterface(NetResultInterface netResultInterface) {
        this.netResultInterface = netResultInterface;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setType(NetHttpClient.REQUEST_METHOD type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
