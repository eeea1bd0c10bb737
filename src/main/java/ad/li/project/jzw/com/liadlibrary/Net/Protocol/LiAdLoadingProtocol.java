/*
 * Parses the loading reply that NetManager fetches: a city code that NetManager sends back as
 * X-City-Code, and an optional configs object holding endpoint addresses.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiAdLoadingProtocol extends LiAdBaseProtocol
{
    private String cityCode;//地域代码
    /**
     * Null when the reply has no configs object; NetManager checks for this before storing or
     * using a configuration.
     */
    private LiAdConfigProtocol configs;

    public String getCityCode()
    {
        return cityCode;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public LiAdConfigProtocol getConfigs()
    {
        return configs;
    }

    public void setConfigs(LiAdConfigProtocol configs)
    {
        this.configs = configs;
    }

    /**
     * Returns null for empty text or invalid JSON; otherwise returns a protocol whose cityCode is
     * at least an empty string.
     */
    public static LiAdLoadingProtocol getLiAdLoadingProtocol(String jsonStr)
    {
        if (TextUtils.isEmpty(jsonStr))
        {
            return null;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            LiAdLoadingProtocol protocol = new LiAdLoadingProtocol();
            protocol.setCityCode(jsonObject.optString("cityCode", ""));
            if (jsonObject.optJSONObject("configs") != null)
            {
                protocol.setConfigs(LiAdConfigProtocol.getLiAdConfigProtocol(jsonObject.optJSONObject("configs")));
            }
            return protocol;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
