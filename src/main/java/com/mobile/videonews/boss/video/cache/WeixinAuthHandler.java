package com.mobile.videonews.boss.video.cache;

import android.app.Activity;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat sign-in and binding.
 */
public class WeixinAuthHandler extends SocialLogin {

    public WeixinAuthHandler(Activity activity) {
        super(activity, SocialLogin.PLATFORM_WEIXIN);
    }

    /**
     * The union id names the same person across the maker's WeChat apps, the open id only within
     * this one. WeChat's sex is "1" male or "2" female: they map to sex "0" and "1", anything else
     * to "2".
     */
    @Override
    protected Map<String, String> buildParams(Map<String, String> authInfo, Map<String, String> userInfo) {
        if (authInfo == null || userInfo == null) {
            return new HashMap<String, String>();
        }
        String uid = !TextUtils.isEmpty(authInfo.get("unionid")) ? authInfo.get("unionid") : authInfo.get("openid");
        String sex = userInfo.get("sex");
        return buildSocietyParams(uid, authInfo.get("access_token"), userInfo.get("nickname"),
                "1".equals(sex) ? "0" : "2".equals(sex) ? "1" : "2",
                authInfo.get("expires_in"), userInfo.get("headimgurl"), userInfo);
    }

    @Override
    public boolean isAppInstalled() {
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            AppUtils.showToastRes(R.string.no_install_weixin);
            return false;
        }
        return true;
    }
}
