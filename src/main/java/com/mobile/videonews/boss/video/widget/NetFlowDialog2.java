/*
 * Modal dialog that shows a message with one, two or three buttons and reports the pressed button
 * to a ResultListener as an integer, then cancels itself. Most constructors only store the texts
 * and a buttonType. The flowInfo constructor instead fills the texts from string resources and
 * turns on the mode in which the no-remind button writes the mobile-traffic setting in
 * VideoSettings. The layout is inflated and bound in onCreate through initView and bindViews,
 * which pick the two- or three-button block by buttonType, so updateContent can change the text
 * only after the dialog has been created.
 */
package com.mobile.videonews.boss.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class NetFlowDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Values for buttonType, chosen by the constructors. bindViews also accepts 4 and treats any
     * other value like TYPE_TRIPLE.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_TRIPLE = 3;

    private View contentView;
    private Context context;
    private String flowInfo = null;
    private String contentText;
    private String titleText;
    private String confirmText;
    private String cancelText;
    private String noRemindText;
    private int buttonType = TYPE_TRIPLE;

    /**
     * Only initText sets this, so only the flowInfo constructor enables it. It gates the
     * preference write in onClick and the text change in updateContent.
     */
    private boolean noRemindEnabled = false;

    private ResultListener resultListener;

    private PageInfo pageInfo;

    /**
     * Three-button dialog with no title text, so the title view keeps its layout default state.
     */
    public NetFlowDialog2(Context context, String content, String confirmText, String cancelText, String noRemindText) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.noRemindText = noRemindText;
        this.contentText = content;
        this.buttonType = TYPE_TRIPLE;
    }

    /**
     * Two-button dialog. noRemindText and titleText stay null, and bindViews shows the title view
     * with its layout text when titleText is empty.
     */
    public NetFlowDialog2(Context context, String content, String confirmText, String cancelText) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.contentText = content;
        this.buttonType = TYPE_DOUBLE;
    }

    /**
     * type selects the layout through bindViews; noRemindText appears only in the three-button
     * layouts.
     */
    public NetFlowDialog2(Context context, String title, String content, String confirmText, String cancelText, String noRemindText, int type) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.noRemindText = noRemindText;
        this.titleText = title;
        this.contentText = content;
        this.buttonType = type;
    }

    public NetFlowDialog2(Context context, String title, String content, String confirmText, String cancelText, int type) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.titleText = title;
        this.contentText = content;
        this.buttonType = type;
    }

    /**
     * One-button dialog: only the left button is shown, and it reports result 1.
     */
    public NetFlowDialog2(Context context, String content, String confirmText) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.confirmText = confirmText;
        this.contentText = content;
        this.buttonType = TYPE_SINGLE;
    }


    /**
     * All texts come from string resources through initText. This is the only constructor that
     * sets noRemindEnabled, so updateContent and the no-remind preference take effect only for
     * dialogs built here.
     */
    public NetFlowDialog2(Context context, String flowInfo) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        this.flowInfo = flowInfo;
        initText(flowInfo);
    }


    private void initText(String flowInfo) {

            confirmText = AppUtils.getStringFormatted(R.string.next);
            cancelText = AppUtils.getStringFormatted(R.string.cancel);
            noRemindText = AppUtils.getStringFormatted(R.string.next_no_remind);

            // A null or empty flowInfo falls back to the generic tip; otherwise flowInfo fills the
            // placeholder in the format string.
            if (TextUtils.isEmpty(flowInfo)) {
                contentText = AppUtils.getStringFormatted(R.string.net_flow_tips);
            } else {
                contentText = String.format((AppUtils.getStringFormatted(R.string.video_flow_use_dialog)), flowInfo);

            }
            buttonType = TYPE_TRIPLE;
            noRemindEnabled = true;

    }

    /**
     * Runs from onCreate, so contentView stays null until the dialog is first created or shown.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.dialog_tips_net_flow, null);
        setContentView(contentView);

        bindViews(contentView);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 73% of the screen width, truncated: a 1080 px wide screen gives 788 px from
        // 788.4.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.73);
        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String titleText) {
    }

    /**
     * Calls show only when the dialog is not already on screen.
     */
    public void showSafely() {
        if (!this.isShowing()) {
            this.show();
        }
    }

    private void notifyResult(int result) {
        if (resultListener != null) {
            resultListener.onResult(this, result);
        }
    }

    // 结果：1 确认，2 取消，3 确认且不再提醒
    @Override
    public void onClick(View v) {
        // result stays 0 for any view id not listed below, and that 0 is still sent to the
        // listener.
        int result = 0;
        switch (v.getId()) {
            case R.id.btn_next:
                result = 1;
                break;
            case R.id.btn_next_no_remind:
                // The setting is written only in noRemindEnabled mode; otherwise the button still
                // reports 3 but stores nothing.
                if (noRemindEnabled) {
                    VideoSettings.getInstance().setMobileTrafficTip(false);
                }
                result = 3;
                break;
            case R.id.btn_cancel:
            case R.id.btn_h_right:
                result = 2;
                break;
            case R.id.btn_h_left:
                result = 1;
                break;
            default:
                break;
        }
        // The listener runs before cancel, while the dialog is still showing. Every click closes
        // the dialog, whatever the result.
        notifyResult(result);
        cancel();
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Because the dialog is not cancelable, the back key and outside touches do not close it;
        // only a button click does.
        setCancelable(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the search key is consumed, so it cannot act while the dialog is up; every
                // other key returns false and goes to default handling.
                if (KeyEvent.KEYCODE_SEARCH != keyCode) {
                    return false;
                }
                return true;
            }
        });

        initView();
    }

    /**
     * 动态更改对话框内容，仅用于流量提示的三按钮模式下
     *
     * @param flowInfo 流量信息
     */
    public void updateContent(String flowInfo) {
        // flowInfo is always stored, but the visible text changes only in noRemindEnabled mode and
        // after onCreate has inflated contentView.
        this.flowInfo = flowInfo;
        if (noRemindEnabled&&contentView!=null) {
            if (TextUtils.isEmpty(flowInfo)) {
                this.contentText = AppUtils.getStringFormatted(R.string.net_flow_tips);
            } else {
                this.contentText = String.format((AppUtils.getStringFormatted(R.string.video_flow_use_dialog)), flowInfo);
            }
            TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
            tv_content.setText(contentText);
        }
    }

    private void bindViews(View contentView) {
        View layoutDouble = contentView.findViewById(R.id.layout_two_btn);
        View layoutTriple = contentView.findViewById(R.id.layout_three_btn);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        TextView tv_content_img = (TextView) contentView.findViewById(R.id.tv_content_img);
        TextView tv_content_title = (TextView) contentView.findViewById(R.id.tv_content_title);
        Button btn_H_Left = (Button) contentView.findViewById(R.id.btn_h_left);
        Button btn_H_Right = (Button) contentView.findViewById(R.id.btn_h_right);

        Button btn_next = (Button) contentView.findViewById(R.id.btn_next);
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button btn_no_remind = (Button) contentView.findViewById(R.id.btn_next_no_remind);

        tv_content.setText(contentText);

        // TYPE_SINGLE reuses the two-button layout: the right button and its divider are hidden,
        // and only the left button gets a listener, reporting 1 through the btn_h_left case.
        if (buttonType == TYPE_SINGLE) {
            // 使用两按钮布局，隐藏右侧按钮和分割线，只显示一个按钮
            layoutDouble.setVisibility(View.VISIBLE);
            layoutTriple.setVisibility(View.GONE);

            View line_ver = contentView.findViewById(R.id.line_ver);
            line_ver.setVisibility(View.GONE);
            btn_H_Right.setVisibility(View.GONE);

            btn_H_Left.setOnClickListener(this);
            btn_H_Left.setText(confirmText);
        } else if (buttonType == TYPE_DOUBLE) {
            // 显示两个按钮及标题
            layoutDouble.setVisibility(View.VISIBLE);
            layoutTriple.setVisibility(View.GONE);
            btn_H_Left.setOnClickListener(this);
            btn_H_Right.setOnClickListener(this);
            btn_H_Left.setText(confirmText);
            btn_H_Right.setText(cancelText);
            // The title view is shown even without titleText, and then keeps whatever text the
            // layout defines.
            tv_content_title.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(titleText)) {
                tv_content_title.setText(titleText);
            }
        } else if (buttonType == 4) {
            // 显示三个按钮及标题，隐藏图片
            layoutDouble.setVisibility(View.GONE);
            // Value 4 has no constant. It gives the three-button layout plus the title view, with
            // the image text view hidden.
            layoutTriple.setVisibility(View.VISIBLE);
            btn_next.setText(confirmText);
            btn_cancel.setText(cancelText);
            btn_no_remind.setText(noRemindText);
            btn_next.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            btn_no_remind.setOnClickListener(this);
            tv_content_img.setVisibility(View.GONE);
            tv_content_title.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(titleText)) {
                tv_content_title.setText(titleText);
            }
        } else if (buttonType == TYPE_TRIPLE) {

            // 显示三个按钮
            layoutDouble.setVisibility(View.GONE);
            // This branch and the final else do the same thing, so unknown types fall back to the
            // three-button layout, with the title and image views left as the layout defines them.
            layoutTriple.setVisibility(View.VISIBLE);
            btn_next.setText(confirmText);
            btn_cancel.setText(cancelText);
            btn_no_remind.setText(noRemindText);
            btn_next.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            btn_no_remind.setOnClickListener(this);

        } else {
            // 显示三个按钮
            layoutDouble.setVisibility(View.GONE);
            layoutTriple.setVisibility(View.VISIBLE);
            btn_next.setText(confirmText);
            btn_cancel.setText(cancelText);
            btn_no_remind.setText(noRemindText);
            btn_next.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            btn_no_remind.setOnClickListener(this);
        }
    }

    /**
     * resultId takes the values onClick computes, including 0 for a view id it does not map.
     */
    public interface ResultListener {
        void onResult(NetFlowDialog2 dialog, int resultId);
    }


}
