/*
 * Top-level ad info for one placement, parsed from raw JSON text: lid, an optional base lua and a
 * list of plans, each built by LiAdInfoPlanProtocol. The unparsed input is kept in adContent
 * alongside the parsed fields. luaPath and luaUrl are never filled by the parser; only their
 * setters write them.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiAdInfoProtocol extends LiAdBaseProtocol
{
    private String lid;//广告位ID
    private LiAdInfoLuaProtocol baseLua;//基础lua
    /**
     * An empty list, not null, after a successful parse.
     */
    private List<LiAdInfoPlanProtocol> plans;//广告投放计划

    private String adContent;//存储广告原始内容

    private String luaPath;
    private String luaUrl;

    public String getLid()
    {
        return lid;
    }

    public void setLid(String lid)
    {
        this.lid = lid;
    }

    public LiAdInfoLuaProtocol getBaseLua()
    {
        return baseLua;
    }

    public void setBaseLua(LiAdInfoLuaProtocol baseLua)
    {
        this.baseLua = baseLua;
    }

    public List<LiAdInfoPlanProtocol> getPlans()
    {
        return plans;
    }

    public void setPlans(List<LiAdInfoPlanProtocol> plans)
    {
        this.plans = plans;
    }

    /**
     * Returns null when the text is not a JSON object or when any plans element is not an object.
     * Unlike the creatives loop in LiAdInfoPlanProtocol, one bad plan here discards the whole
     * result, because the JSONException escapes to the outer catch.
     */
    public static LiAdInfoProtocol getLiAdInfoProtocol(String adInfoStr)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(adInfoStr);
            LiAdInfoProtocol protocol = new LiAdInfoProtocol();
            protocol.setLid(jsonObject.optString("lid", ""));
            // adContent holds the exact input string and is set before the plans are parsed.
            protocol.setAdContent(adInfoStr);
            JSONArray jsonArray = jsonObject.optJSONArray("plans");
            List<LiAdInfoPlanProtocol> liAdInfoPlanProtocols = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    liAdInfoPlanProtocols.add(LiAdInfoPlanProtocol.getLiAdInfoPlanProtocol(jsonArray.getJSONObject(i)));
                }
            }
            // baseLua stays null when the key is missing or does not hold an object.
            if (jsonObject.optJSONObject("baseLua") != null)
            {
                LiAdInfoLuaProtocol baseLua = LiAdInfoLuaProtocol.getLiAdInfoLuaProtocol(jsonObject.optJSONObject("baseLua"));
                protocol.setBaseLua(baseLua);
            }
            protocol.setPlans(liAdInfoPlanProtocols);
            return protocol;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public String getAdContent()
    {
        return adContent;
    }

    public void setAdContent(String adContent)
    {
        this.adContent = adContent;
    }

    public String getLuaPath()
    {
        return luaPath;
    }

    public void setLuaPath(String luaPath)
    {
        this.luaPath = luaPath;
    }

    public String getLuaUrl()
    {
        return luaUrl;
    }

    public void setLuaUrl(String luaUrl)
    {
        this.luaUrl = luaUrl;
    }
}
