/*
 * Models one creative of an ad plan, filled from a JSON object by getLiAdInfoCreativeProtocol and
 * kept as plain fields with getters and setters.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import org.json.JSONObject;

public class LiAdInfoCreativeProtocol extends LiAdBaseProtocol
{
    private String cid;//创意id
    private String click;//点击跳转地址
    private String clkTrack;//点击日志上报地址
    private String expTrack;
    /**
     * Null when the JSON carries no lua object.
     */
    private LiAdInfoLuaProtocol lua;//lua资源

    public String getCid()
    {
        return cid;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public String getClick()
    {
        return click;
    }

    public void setClick(String click)
    {
        this.click = click;
    }

    public String getClkTrack()
    {
        return clkTrack;
    }

    public void setClkTrack(String clkTrack)
    {
        this.clkTrack = clkTrack;
    }

    public String getExpTrack()
    {
        return expTrack;
    }

    public void setExpTrack(String expTrack)
    {
        this.expTrack = expTrack;
    }

    public LiAdInfoLuaProtocol getLua()
    {
        return lua;
    }

    public void setLua(LiAdInfoLuaProtocol lua)
    {
        this.lua = lua;
    }

    /**
     * String fields default to "" when absent. lua stays null unless the "lua" key holds a JSON
     * object, which is then parsed by LiAdInfoLuaProtocol; a string or array under that key is
     * ignored because optJSONObject returns null for it.
     */
    public static LiAdInfoCreativeProtocol getLiAdInfoCreativeProtocol(JSONObject jsonObject)
    {
        LiAdInfoCreativeProtocol liAdInfoCreativeProtocol = new LiAdInfoCreativeProtocol();
        liAdInfoCreativeProtocol.setCid(jsonObject.optString("cid", ""));
        liAdInfoCreativeProtocol.setClick(jsonObject.optString("click", ""));
        liAdInfoCreativeProtocol.setExpTrack(jsonObject.optString("expTrack", ""));
        liAdInfoCreativeProtocol.setClkTrack(jsonObject.optString("clkTrack", ""));
        if (jsonObject.optJSONObject("lua") != null)
        {
            LiAdInfoLuaProtocol liAdInfoLuaProtocol = LiAdInfoLuaProtocol.getLiAdInfoLuaProtocol(jsonObject.optJSONObject("lua"));
            liAdInfoCreativeProtocol.setLua(liAdInfoLuaProtocol);
        }
        return liAdInfoCreativeProtocol;
    }
}
