/*
 * Holds a lua resource's download address and md5 as parsed from JSON; creatives use it for their
 * lua, and LiAdInfoProtocol uses it for baseLua.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import org.json.JSONObject;

public class LiAdInfoLuaProtocol extends LiAdBaseProtocol
{
    private String url;//lua资源下载地址
    private String md5;//lua文件的md5

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getMd5()
    {
        return md5;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    /**
     * Absent keys give empty strings, never null.
     */
    public static LiAdInfoLuaProtocol getLiAdInfoLuaProtocol(JSONObject jsonObject)
    {
        LiAdInfoLuaProtocol protocol = new LiAdInfoLuaProtocol();
        protocol.setUrl(jsonObject.optString("url", ""));
        protocol.setMd5(jsonObject.optString("md5", ""));
        return protocol;
    }
}
