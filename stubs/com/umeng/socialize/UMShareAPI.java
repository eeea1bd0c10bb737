package com.umeng.socialize;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng share SDK's sign-in entry (not served). There is no platform server: the
 * person signed in to a platform is the device's account whose type is the platform's client
 * package (AccountManager); its name is the platform user id, its user data the profile.
 * isInstall checks the platform's client app on the device; doOauthVerify reports onStart, then
 * onComplete with "uid"/"openid" and a fresh "access_token" (onError when the device has no such
 * account); getPlatformInfo reports the profile; deleteOauth reports onComplete, as no
 * authorization is kept. Reports arrive on the main thread.
 */
public class UMShareAPI {
    static final int ACTION_AUTH = 0;
    static final int ACTION_DELETE = 1;
    static final int ACTION_INFO = 2;
    private static final String[] PROFILE_KEYS = {"screen_name", "gender", "profile_image_url", "nickname", "sex", "headimgurl"};
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Account account = findAccount(activity, platform);
        Map<String, String> data = new HashMap<String, String>();
        if (account != null) {
            data.put("uid", account.name);
            data.put("openid", account.name);
            data.put("access_token", UUID.randomUUID().toString());
        }
        report(platform, ACTION_AUTH, account == null ? null : data, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Account account = findAccount(activity, platform);
        Map<String, String> data = new HashMap<String, String>();
        if (account != null) {
            AccountManager manager = AccountManager.get(activity);
            data.put("uid", account.name);
            for (String key : PROFILE_KEYS) {
                String value = manager.getUserData(account, key);
                if (value != null) {
                    data.put(key, value);
                }
            }
        }
        report(platform, ACTION_INFO, account == null ? null : data, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Account findAccount(Context context, SHARE_MEDIA platform) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(platform.getClientPackage());
        return accounts.length == 0 ? null : accounts[0];
    }

    /**
     * data null: the device has no account of the platform.
     */
    private void report(final SHARE_MEDIA platform, final int action, final Map<String, String> data, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data == null) {
                    listener.onError(platform, action, new IllegalStateException("no " + platform + " account on this device"));
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
