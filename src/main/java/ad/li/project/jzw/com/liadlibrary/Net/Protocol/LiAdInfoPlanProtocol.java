/*
 * Models one ad plan: its pid, begin and end time strings and its creatives.
 * getLiAdInfoPlanProtocol reads the scalar fields and passes each element of the creatives array
 * to LiAdInfoCreativeProtocol.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiAdInfoPlanProtocol extends LiAdBaseProtocol
{
    private String pid;//plan id
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    private String beginTime;
    private String endTime;
    /**
     * Never null after parsing; empty when the JSON has no creatives array.
     */
    private List<LiAdInfoCreativeProtocol> creatives;

    public String getPid()
    {
        return pid;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public String getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public List<LiAdInfoCreativeProtocol> getCreatives()
    {
        return creatives;
    }

    public void setCreatives(List<LiAdInfoCreativeProtocol> creatives)
    {
        this.creatives = creatives;
    }

    /**
     * creatives is always set to a list, possibly empty, so callers can iterate without a null
     * check.
     */
    public static LiAdInfoPlanProtocol getLiAdInfoPlanProtocol(JSONObject jsonObject)
    {
        LiAdInfoPlanProtocol protocol = new LiAdInfoPlanProtocol();
        protocol.setPid(jsonObject.optString("pid", ""));
        protocol.setBeginTime(jsonObject.optString("beginTime", ""));
        protocol.setEndTime(jsonObject.optString("endTime", ""));
        JSONArray jsonArray = jsonObject.optJSONArray("creatives");
        List<LiAdInfoCreativeProtocol> liAdInfoCreativeProtocols = new ArrayList<>();
        if (jsonArray != null)
        {
            // getJSONObject throws when an element is not an object, and the catch then ends the
            // loop: creatives parsed before the bad element are kept and later ones are lost. For
            // example [obj, 5, obj] yields one creative.
            try
            {
                if (jsonArray.length() > 0)
                {
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        liAdInfoCreativeProtocols.add(LiAdInfoCreativeProtocol.getLiAdInfoCreativeProtocol(jsonArray.getJSONObject(i)));
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        protocol.setCreatives(liAdInfoCreativeProtocols);
        return protocol;
    }
}
