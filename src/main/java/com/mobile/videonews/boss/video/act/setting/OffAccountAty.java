/*
 * Runs the account-deletion check screen: it asks the server whether the asset and safety items
 * pass, then shows each item's result and sets up the bottom button. initData finds the views and
 * initListeners then uses them, so initData must run first; initListeners also creates
 * loadingHelper and starts requestDestroyInfo. Three fields are shared by the click handlers, the
 * request callback and onActivityResult: destroyInfo, checkPending and checkStatus. A failed item
 * row opens OffAccDetailAty for a result. When both items pass, the button opens the deletion
 * agreement web page; otherwise it closes this screen.
 */
package com.mobile.videonews.boss.video.act.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.destroy.DestroyInfo;
import com.mobile.videonews.boss.video.net.http.protocol.destroy.DestroyProtocol;
import com.mobile.videonews.boss.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

// 注销账号
public class OffAccountAty extends BaseFragmentActivity {

    /**
     * Request code used by both item rows when they open OffAccDetailAty; onActivityResult acts
     * only when it sees this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_ACCOUNT_DETAIL = 2000;    // 资产、安全 注销详情

    private CustomTitleBar2 titleBar;
    private TextView checkButton;  // 核实底部按钮
    private LinearLayout assetContent;// 资产点击区域
    private LinearLayout safeContent;// 安全点击区域
    private LinearLayout assetArea;// 资产结果区域
    private LinearLayout safeArea;// 安全结果区域
    private TextView assetStatusText; // 资产审核状态
    private TextView safeStatusText; // 安全审核状态
    private TextView assetArrow; // 资产箭头样式
    private TextView safeArrow; // 安全箭头样式

    private DefaultListPresenter loadingHelper;
    /**
     * Holds the pending check request so that releaseResources and requestDestroyInfo can cancel
     * it; requestDestroyInfo cancels the old one before it issues a new one, so this screen tracks
     * at most one request.
     */
    private ProtocolCallback requestHandle;  // 核实账号请求任务
    private DestroyInfo destroyInfo;
    /**
     * Set just before the detail page opens and passed to it as the "sourceType" extra; nothing
     * else here reads it.
     */
    private String sourceType = ""; // 当前点击项类型 0 资产、 1 安全
    /**
     * Stays -1 unless onResult sees both codes as "0" or onActivityResult sees the safe code as
     * "0"; the asset row and the button branch on it.
     */
    private int checkStatus = -1;   // 核实状态  0 全部通过

    /**
     * Only onResult clears this. After an error it stays true, so all three click handlers keep
     * returning early, and none of them reads destroyInfo before a result has arrived.
     */
    private boolean checkPending = true;   // true 审核中

    @Override
    public void releaseResources() {
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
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
        // Hides the loading indicator each time the screen resumes, whether or not the check
        // request has finished.
        loadingHelper.endLoading();
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main_my_page_off_account);
    }

    @Override
    public void initData() {
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
        checkButton = (TextView) findViewById(R.id.tv_check_button);
        assetContent = (LinearLayout) findViewById(R.id.ll_content1);
        safeContent = (LinearLayout) findViewById(R.id.ll_content2);

        assetArea = (LinearLayout) findViewById(R.id.ll_area1);
        safeArea = (LinearLayout) findViewById(R.id.ll_area2);
        assetStatusText = (TextView) findViewById(R.id.tv_tip1);
        safeStatusText = (TextView) findViewById(R.id.tv_tip2);
        assetArrow = (TextView) findViewById(R.id.tv_arrow);
        safeArrow = (TextView) findViewById(R.id.tv_arrow2);

    }

    @Override
    public void initListeners() {
        // The loading and refresh overlay is drawn inside the root layout
        // rv_mypage_userinfo_modify.
        loadingHelper = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) OffAccountAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
            }
        };

        titleBar.showBottomLine();
        titleBar.setLeftImageView(R.drawable.back_my_page);
        titleBar.setTitleText("注销帐号");
        titleBar.setTitleTextColor(R.color.li_common_text_color);
        titleBar.setTitleBold();

        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPress();
            }
        });

        assetContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 核实中不给点击
                if (checkPending) {
                    return;
                }

                // 已通过不给点击
                if (checkStatus == 0) {
                    return;
                }

                // An asset code of "0" means the item already passed, so there is nothing to open.
                if (destroyInfo.getAssetCode().equals("0")) {
                    return;
                }

                sourceType = "0";
                Intent intent = new Intent(OffAccountAty.this, OffAccDetailAty.class);
                intent.putExtra("dataInfo", destroyInfo);
                intent.putExtra("sourceType", sourceType);
                // The detail page gets the current DestroyInfo and the row type; its RESULT_OK
                // answer comes back through onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_ACCOUNT_DETAIL);
                //这里记得延迟点击
                ViewDelayUtils.disableView(assetContent);
            }
        });
        safeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 核实中不给点击
                if (checkPending) {
                    return;
                }

                // Unlike the asset row, this row has no checkStatus test. Both places that set
                // checkStatus to 0 first require the safe code to be "0", so this check already
                // covers that case.
                if (destroyInfo.getSafeCode().equals("0")) {
                    return;
                }

                sourceType = "1";
                Intent intent = new Intent(OffAccountAty.this, OffAccDetailAty.class);
                intent.putExtra("dataInfo", destroyInfo);
                intent.putExtra("sourceType", sourceType);
                startActivityForResult(intent, REQUEST_CODE_ACCOUNT_DETAIL);
                //这里记得延迟点击
                ViewDelayUtils.disableView(safeContent);
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPending) {
                    return;
                }

                // 核实全部通过 下一步跳转webview
                if (checkStatus == 0) {
                    // Both items passed: open the agreement page, with urlType Destroy_agreement,
                    // on top of this screen, which stays open.
                    Intent intent = new Intent(OffAccountAty.this, CommonWebViewAty.class);
                    intent.putExtra("title", "注销帐号");
                    intent.putExtra("urlType", "Destroy_agreement");
                    startActivity(intent);
                } else {
                    // 其他情况 直接关闭页面
                    finish();
                }
            }
        });

        // 请求核实状态信息
        requestDestroyInfo();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更新按钮及核实状态
        if (requestCode == REQUEST_CODE_ACCOUNT_DETAIL && resultCode == RESULT_OK) {

            // Only the safe code of the destroyInfo held here is tested. For example, asset "1"
            // and safe "0" returning RESULT_OK sets checkStatus 0, shows both rows as 已通过 and
            // switches the button to 下一步.
            if (destroyInfo.getSafeCode().equals("0")) {
                checkStatus = 0;
                checkButton.setText("下一步");
                checkButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                checkButton.setBackgroundResource(R.drawable.bg_off_account_shape);

                assetStatusText.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                assetStatusText.setText("已通过");
                assetArrow.setVisibility(View.GONE);
                safeStatusText.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                safeStatusText.setText("已通过");
                safeArrow.setVisibility(View.GONE);

            }

        }
    }

    // 获取核实状态信息
    private void requestDestroyInfo() {
        // Drops any earlier request before a new one replaces the handle.
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }

        requestHandle = ApiRequests.checkDestroy(new ResultCallback<DestroyProtocol>() {
            @Override
            public void onStart() {
                // Shows the refreshing indicator while the check request runs.
                loadingHelper.showRefreshing(false);
            }

            @Override
            public void onError(String code, String error) {
                // The error path hides the loader and shows the server message. checkPending stays
                // true, so every tap keeps being ignored.
                loadingHelper.endLoading();
                showToast(error);
            }

            @Override
            public void onResult(DestroyProtocol result) {

                // The server's object replaces the placeholder from handleIntent. Clearing
                // checkPending is what unlocks the clicks.
                destroyInfo = result.getData();
                checkPending = false;
                loadingHelper.endLoading();
                assetArea.setVisibility(View.VISIBLE);
                safeArea.setVisibility(View.VISIBLE);

                // Reset before the branch, so a later result in which an item fails cannot keep an
                // earlier 0.
                checkStatus = -1;

                // 核实是否通过均为 0
                if (destroyInfo.getAssetCode().equals("0") && destroyInfo.getSafeCode().equals("0")) {

                    checkStatus = 0;
                    checkButton.setText("下一步");
                    checkButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                    checkButton.setBackgroundResource(R.drawable.bg_off_account_shape);

                } else {

                    checkButton.setText("完成");
                    checkButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                    checkButton.setBackgroundResource(R.drawable.bg_off_account_shape);

                }

                // Each row is set on its own: "0" gives grey 已通过 with no arrow, and any other code
                // gives red 未通过 with a visible arrow that invites a tap.
                if (destroyInfo.getAssetCode().equals("0")) {
                    assetStatusText.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                    assetStatusText.setText("已通过");
                    assetArrow.setVisibility(View.GONE);
                } else {
                    assetStatusText.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_red_color));
                    assetStatusText.setText("未通过");
                    assetArrow.setVisibility(View.VISIBLE);
                }

                if (destroyInfo.getSafeCode().equals("0")) {
                    safeStatusText.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                    safeStatusText.setText("已通过");
                    safeArrow.setVisibility(View.GONE);
                } else {
                    safeStatusText.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_red_color));
                    safeStatusText.setText("未通过");
                    safeArrow.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void handleIntent(Intent intent) {
        // Creates an invalidated placeholder only when nothing has been loaded yet; onResult later
        // replaces the reference.
        if (destroyInfo == null) {
            destroyInfo = new DestroyInfo();
            destroyInfo.invalidate();
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
