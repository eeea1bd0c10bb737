/*
 * Decides when the privacy agreement dialog must be shown and records in preferences, under one
 * key, which agreement version the user accepted. showAgreementIfNeeded covers a first run with
 * nothing stored: it sets forceAgree and shows the dialog. showAgreementIfOutdated compares the
 * stored version with the one in the loading configuration and shows the dialog again when they
 * differ. Declining opens a confirm dialog that either finishes all activities or reopens the
 * agreement, so the user leaves only by agreeing or exiting.
 */
package com.mobile.videonews.boss.video.cache;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.boss.video.widget.AgreementDialog;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;

public class PrivacyAgreement {

    public static final String AGREEMENT_TIPS_URL = "file:///android_asset/web/agreement-tips.html";

    private static PrivacyAgreement instance;

    private AgreeCallback agreeCallback;

    /**
     * Placeholder stored when the user agrees before any server version is known;
     * isAgreementOutdated later replaces it with the real version instead of treating it as a
     * mismatch.
     */
    private final String agreedVersion = "0";

    private boolean forceAgree = false;

    public interface AgreeCallback {
        void onAgreed();
    }

    private PrivacyAgreement() {

    }

    /**
     * Worked cases with a server version of "3": a stored "0" is rewritten to "3" and reported as
     * not outdated, a stored "2" is reported as outdated, and a stored "3" as not outdated. With
     * no loading configuration, or with an empty server version, it reports not outdated.
     */
    private boolean isAgreementOutdated() {
        if (LoadingConfigCache.getInstance().getLoadingProtocol() == null) {
            return false;
        }
        String _agreedVersion = PrefsHelper.getInstance().getString(
                "APP_PRI_USER_VERSION_AGREE", "");
        String currentVersion = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getAgreementVersion();

        if (!TextUtils.isEmpty(currentVersion)) {
            if (_agreedVersion.equals(agreedVersion)) {
                PrefsHelper.getInstance().putString(
                        "APP_PRI_USER_VERSION_AGREE",
                        currentVersion);
                return false;
            } else if ( !currentVersion.equals(_agreedVersion)) {
                return true;
            }
        }
        return false;
    }

    private void saveAgreementVersion() {
        // On a forced first-run agreement the placeholder is stored because the server version may
        // not be loaded yet; the other branch needs a loading configuration, which is present
        // whenever isAgreementOutdated returned true.
        if(forceAgree){
            PrefsHelper.getInstance().putString("APP_PRI_USER_VERSION_AGREE", agreedVersion);
        }else {
            String currentVersion = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getAgreementVersion();
            PrefsHelper.getInstance().putString(
                    "APP_PRI_USER_VERSION_AGREE", currentVersion);
        }
    }

    public static synchronized PrivacyAgreement getInstance() {
        if (instance == null) {
            instance = new PrivacyAgreement();
        }
        return instance;
    }

    public void clearForceAgree() {
        forceAgree = false;
    }

    private void showAgreementDialog(final Activity activity) {
        // The listener makes the overlay consume taps, so views beneath it do not react while the
        // agreement is pending; the overlay is hidden only after the user agrees.
        activity.findViewById(R.id.ll_cont_frame_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ignore event
            }
        });
        AgreementDialog dialog;
        if (forceAgree) {
            dialog = new AgreementDialog(activity, AGREEMENT_TIPS_URL);
        } else {
            dialog = new AgreementDialog(activity);
        }
        dialog.setOnResultListener(new AgreementDialog.OnResultListener(){
            @Override
            public void onResult(AgreementDialog t, int resultCode) {
                if (1 == resultCode) {
                    showConfirmDialog(activity, R.string.permission_agree_prvi_desc, null);
                } else if ( 2 == resultCode) {
                    PrivacyAgreement.getInstance().saveAgreementVersion();
                    activity.findViewById(R.id.ll_cont_frame_top).setVisibility(View.GONE);
                    if (agreeCallback != null) {
                        agreeCallback.onAgreed();
                    }
                }
            }
        });
        dialog.showIfNotShowing();
    }

    /**
     * 判断是否强制同意协议，如果强制同意则展示协议
     */
    public boolean showAgreementIfNeeded(final Activity activity, AgreeCallback callback) {

        agreeCallback = callback;
        String _agreedVersion = PrefsHelper.getInstance().getString(
                "APP_PRI_USER_VERSION_AGREE", "");
        if (TextUtils.isEmpty(_agreedVersion)) {
            // 没有同意过
            forceAgree = true;
            showAgreementDialog(activity);
            return true;
        }
        return false;
    }

    public boolean showAgreementIfOutdated(final Activity activity) {

        // While forceAgree is set this check is skipped, so it stays off after a first-run
        // agreement until clearForceAgree is called; it also needs a network connection.
        if (!forceAgree && NetworkUtils.isNetworkAvailable(activity)
                && getInstance().isAgreementOutdated()) {
            showAgreementDialog(activity);
            return true;
        }
        return false;
    }

    private void showConfirmDialog(final Activity activity, int resId, final NetFlowDialog.ButtonClickListener l) {
        final NetFlowDialog dialog = new NetFlowDialog(activity, "", AppUtils.getStringFormatted(resId),
                AppUtils.getStringArray(R.array.btn_agree_search), 2);
        dialog.setListener(new NetFlowDialog.ButtonClickListener() {

            @Override
            public void onButtonClick(View buttonView, int position) {
                if (position == 0) {
                    dialog.cancel();
                    if (l != null) {
                        l.onButtonClick(buttonView, position);
                    }
                    ActivityRouter.finishAllActivities();
                } else if (position == 1) {
                    dialog.cancel();
                    showAgreementDialog(activity);
                }
            }
        });
        dialog.show();
    }
}
