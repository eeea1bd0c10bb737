/*
 * Shows the outcome of an account-deletion check carried by the "dataInfo" DestroyInfo extra, in
 * one of two variants chosen by the "sourceType" extra. Variant "0" shows the asset message, and
 * its assetCode ("1" or "2") sets the button label, hides the extra text for "2", and decides
 * whether RESULT_OK is returned. Any other source shows the safety message with a finish-only
 * button. handleIntent must run before initListeners, which reads destroyInfo and sourceType, and
 * initListeners must create pageHelper before resumeWork uses it.
 */
package com.mobile.videonews.boss.video.act.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.destroy.DestroyInfo;
import com.mobile.videonews.boss.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class OffAccDetailAty extends BaseFragmentActivity {

    private DefaultListPresenter pageHelper;
    private CustomTitleBar2 titleBar;
    private TextView confirmButton;
    private TextView titleText;
    private TextView contentText;
    private TextView divider;
    private TextView formatText;
    private DestroyInfo destroyInfo;
    /**
     * Compared with "0" through "0".equals, so a null or missing extra selects the safety-message
     * variant.
     */
    private String sourceType;

    @Override
    public void initView() {
        setContentView(R.layout.activity_main_my_page_off_detail_account);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarStyle(this, true, true);
        // Ends any loading state on each resume, relying on pageHelper having been created in
        // initListeners.
        pageHelper.endLoading();
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void initData() {
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
        confirmButton = (TextView) findViewById(R.id.tv_check_button);
        titleText = (TextView) findViewById(R.id.tv_mypage_modify_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        divider = (TextView) findViewById(R.id.tv_line);
        formatText = (TextView) findViewById(R.id.tv_format);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void initListeners() {
        pageHelper = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) OffAccDetailAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
            }
        };
        titleBar.showBottomLine();
        titleBar.setLeftImageView(R.drawable.back_my_page);
        titleBar.setTitleText("\u6ce8\u9500\u5e10\u53f7");
        titleBar.setTitleTextColor(R.color.li_common_text_color);
        titleBar.setTitleBold();
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For sourceType "0", assetCode "1" returns RESULT_OK so the caller can go on with
                // the deletion, and "2" just closes. With any other code the button does nothing.
                // Every other source just closes.
                if ("0".equals(sourceType)) {
                    if (destroyInfo.getAssetCode().equals("1")) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (destroyInfo.getAssetCode().equals("2")) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        // The same sourceType and assetCode split as the click handler above, so the button label
        // matches what the click will do.
        if ("0".equals(sourceType)) {
            titleText.setText("\u60a8\u7684\u5e10\u53f7\u8d22\u4ea7\u672a\u7ed3\u6e05");
            contentText.setText(destroyInfo.getAssetMsg());
            if (destroyInfo.getAssetCode().equals("1")) {
                confirmButton.setText("\u786e\u8ba4\u6ce8\u9500");
            } else if (destroyInfo.getAssetCode().equals("2")) {
                confirmButton.setText("\u5b8c\u6210");
                divider.setVisibility(View.GONE);
                formatText.setVisibility(View.GONE);
            }
        } else {
            titleText.setText("\u60a8\u7684\u5e10\u53f7\u5904\u4e8e\u975e\u5b89\u5168\u72b6\u6001");
            contentText.setText(destroyInfo.getSafeMsg());
            confirmButton.setText("\u5b8c\u6210");
            divider.setVisibility(View.GONE);
            formatText.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        destroyInfo = (DestroyInfo) getIntent().getSerializableExtra("dataInfo");
        // A missing extra is replaced with an empty DestroyInfo, so later getAssetMsg, getSafeMsg
        // and getAssetCode calls have an object to call.
        if (destroyInfo == null) {
            destroyInfo = new DestroyInfo();
        }
        destroyInfo.invalidate();
        sourceType = getIntent().getStringExtra("sourceType");
    }
}
