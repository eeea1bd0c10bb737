/*
 * QQ variant of the social login: it maps the QQ authorization and profile maps onto the server's
 * parameter names and checks that the QQ app is installed.
 */
package com.mobile.videonews.boss.video.cache;

import android.app.Activity;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class TencentLogin extends SocialLogin {

    public TencentLogin(Activity activity) {
        super(activity, SocialLogin.PLATFORM_TENCENT);
    }

    @Override
    protected Map<String, String> buildParams(Map<String, String> authInfo, Map<String, String> userInfo) {
        Map<String, String> params = new HashMap<String, String>();
        // If either map is missing the result is empty, and requestLogin then sends only
        // societyType and otype.
        if(authInfo != null && userInfo != null){
            if (!TextUtils.isEmpty(authInfo.get("openid"))) {
                params.put("uid", authInfo.get("openid"));
            }
            if (!TextUtils.isEmpty(authInfo.get("access_token"))) {
                params.put("token", authInfo.get("access_token"));
            }
            if (!TextUtils.isEmpty(userInfo.get("screen_name"))) {
                params.put("name", userInfo.get("screen_name"));
            }
            if (!TextUtils.isEmpty(userInfo.get("gender"))) {
                // Gender text for male maps to "0", female to "1", and any other or missing value
                // to "2", so sex is always present when both maps exist.
                if (userInfo.get("gender").equals("男")) {
                    params.put("sex", "0");
                } else if (userInfo.get("gender").equals("女")) {
                    params.put("sex", "1");
                } else {
                    params.put("sex", "2");
                }
            } else {
                params.put("sex", "2");
            }
            if (!TextUtils.isEmpty(authInfo.get("expires_in"))) {
                params.put("expiresin", authInfo.get("expires_in"));
            }
            if (!TextUtils.isEmpty(userInfo.get("profile_image_url"))) {
                params.put("pic", userInfo.get("profile_image_url"));
            }
            // The whole profile map is also sent as JSON, alongside the chosen fields.
            params.put("userInfoJson", mapToJson(userInfo));
        }
        return params;
    }

    @Override
    public boolean isAppInstalled() {
        // A missing QQ app triggers a toast before returning false, so callers need not show their
        // own message.
        if (!shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
            AppUtils.showToastRes(R.string.no_install_qq);
            return false;
        }
        return true;
    }
}
