/*
 * Holds the endpoint addresses read from the configs object of the loading reply. NetManager uses
 * getAdByLocUrl and getAdByObjUrl to replace the HARD_AD_INFO and HARD_VP_INFO placeholders, and
 * postAdDatasUrl as the target for ad logs.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import org.json.JSONObject;

public class LiAdConfigProtocol extends LiAdBaseProtocol
{
    private String getAdByLocUrl;
    private String postAdDatasUrl;
    private String getAdByObjUrl;

    public String getGetAdByLocUrl()
    {
        return getAdByLocUrl;
    }

    public void setGetAdByLocUrl(String getAdByLocUrl)
    {
        this.getAdByLocUrl = getAdByLocUrl;
    }

    public String getPostAdDatasUrl()
    {
        return postAdDatasUrl;
    }

    public void setPostAdDatasUrl(String postAdDatasUrl)
    {
        this.postAdDatasUrl = postAdDatasUrl;
    }

    public String getGetAdByObjUrl()
    {
        return getAdByObjUrl;
    }

    public void setGetAdByObjUrl(String getAdByObjUrl)
    {
        this.getAdByObjUrl = getAdByObjUrl;
    }

    /**
     * The JSONObject must be non-null; missing keys become empty strings rather than null, which
     * is why callers test these values with TextUtils.isEmpty.
     */
    public static LiAdConfigProtocol getLiAdConfigProtocol(JSONObject jsonObject)
    {
        LiAdConfigProtocol protocol = new LiAdConfigProtocol();
        protocol.setGetAdByLocUrl(jsonObject.optString("getAdByLocUrl", ""));
        protocol.setPostAdDatasUrl(jsonObject.optString("postAdDatasUrl", ""));
        protocol.setGetAdByObjUrl(jsonObject.optString("getAdByObjUrl", ""));
        return protocol;
    }
}
