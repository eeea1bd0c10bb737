package com.mobile.videonews.boss.video.cache;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Weibo sign-in and binding.
 */
public class SinaAuthHandler extends SocialLogin {

    public SinaAuthHandler(Activity activity) {
        super(activity, SocialLogin.PLATFORM_SINA);
    }

    /**
     * Weibo's gender is "m" or "f": "m" maps to sex "0", "f" to "1", anything else to "2".
     */
    @Override
    protected Map<String, String> buildParams(Map<String, String> authInfo, Map<String, String> userInfo) {
        if (authInfo == null || userInfo == null) {
            return new HashMap<String, String>();
        }
        String gender = userInfo.get("gender");
        return buildSocietyParams(authInfo.get("uid"), authInfo.get("access_token"), userInfo.get("screen_name"),
                "m".equals(gender) ? "0" : "f".equals(gender) ? "1" : "2",
                authInfo.get("expires_in"), userInfo.get("profile_image_url"), userInfo);
    }

    /**
     * Weibo signs in through its web page when its app is missing.
     */
    @Override
    public boolean isAppInstalled() {
        return true;
    }
}
