/*
 * Shows a small transparent popup with copy, reply, delete-or-report and weibo buttons next to a
 * touched point, and turns each tap into an action code for an OperationListener. setMode decides
 * which buttons and dividers are visible and which label the delete button carries; the
 * constructor binds the views and starts in mode 0, copy only. showNearPoint switches mode when
 * needed and toggles the popup. onClick copies text from the TextProvider for the copy button,
 * reports the action and always dismisses. performCopyClick lends a one-off TextProvider to run
 * that copy path directly.
 */
package com.mobile.videonews.boss.video.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

public class CommentOperationPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;

    private TextView copyButton;
    private TextView replyButton;
    private TextView deleteButton;
    private TextView weiboButton;

    private View line1;
    private View line2;
    private View line3;

    private OperationListener listener;
    private TextProvider textProvider;

    /**
     * Action codes passed to OperationListener.onOperation; onClick also passes -1 for an unknown
     * view id. They are instance fields, so reading them needs a popup instance.
     */
    public final int actionCopy = 1;
    public final int actionReply = 2;
    public final int actionDelete = 3;
    public final int actionReport = 4;
    public final int actionWeibo = 5;

    public CommentOperationPopup(Activity context) {
        this(context, null);
    }

    public CommentOperationPopup(Activity context, OnDismissListener dismissListener) {
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.ppw_operation, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// WIDTH
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// Height
        setFocusable(true);
        setOutsideTouchable(true);
        if (dismissListener != null) {
            setOnDismissListener(dismissListener);
        }
        update();
        // Color 0 gives a fully transparent background, and animation style 0 shows and hides the
        // window without animation.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(0);
        // setMode touches the button and divider fields, so bindViews has to run first.
        bindViews();
        setMode(0);
    }

    private void bindViews() {
        copyButton = (TextView) contentView.findViewById(R.id.copy);
        replyButton = (TextView) contentView.findViewById(R.id.reply);
        deleteButton = (TextView) contentView.findViewById(R.id.delete);
        weiboButton = (TextView) contentView.findViewById(R.id.weibo);

        line1 = contentView.findViewById(R.id.line_1);
        line2 = contentView.findViewById(R.id.line_2);
        line3 = contentView.findViewById(R.id.line_3);
        copyButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);

    }

    /**
     * The initializer runs before the constructor body, so this 1 is replaced by setMode(0) there;
     * after construction mode is 0.
     */
    private int mode = 1;

    /**
     * Each mode shows a prefix of the row. Mode 0 shows copy only, 1 copy and reply, and 2 adds
     * delete labeled as delete. Mode 3 uses the same button labeled report, and 4 adds weibo as
     * well. The last visible button gets a right padding of 0 and the ones before it the edge or
     * mid dimension. Any other value updates mode but leaves the views as they were.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (0 == mode) {//默认，只显示复制
            replyButton.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            weiboButton.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            copyButton.setPadding(copyButton.getPaddingLeft(),copyButton.getPaddingTop(),0,copyButton.getPaddingBottom());
        } else if (1 == mode) {//默认，否则
            replyButton.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            weiboButton.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            copyButton.setPadding(copyButton.getPaddingLeft(),copyButton.getPaddingTop(),(int)context.getResources().getDimension(R.dimen.padding_operation_edge_btn),copyButton.getPaddingBottom());
            replyButton.setPadding(replyButton.getPaddingLeft(),replyButton.getPaddingTop(),0,replyButton.getPaddingBottom());
        } else if (2 == mode) {//删除回复
            replyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            weiboButton.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            deleteButton.setText(R.string.operation_delete);
            copyButton.setPadding(copyButton.getPaddingLeft(),copyButton.getPaddingTop(),(int)context.getResources().getDimension(R.dimen.padding_operation_edge_btn),copyButton.getPaddingBottom());
            replyButton.setPadding(replyButton.getPaddingLeft(),replyButton.getPaddingTop(),(int)context.getResources().getDimension(R.dimen.padding_operation_mid_btn),replyButton.getPaddingBottom());
            deleteButton.setPadding(replyButton.getPaddingLeft(),replyButton.getPaddingTop(),0,replyButton.getPaddingBottom());
        } else if (3 == mode) {//删除回复
            replyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            weiboButton.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            deleteButton.setText(R.string.operation_report);
            copyButton.setPadding(copyButton.getPaddingLeft(),copyButton.getPaddingTop(),(int)context.getResources().getDimension(R.dimen.padding_operation_edge_btn),copyButton.getPaddingBottom());
            replyButton.setPadding(replyButton.getPaddingLeft(),replyButton.getPaddingTop(),(int)context.getResources().getDimension(R.dimen.padding_operation_mid_btn),replyButton.getPaddingBottom());
            deleteButton.setPadding(replyButton.getPaddingLeft(),replyButton.getPaddingTop(),0,replyButton.getPaddingBottom());
        } else if (4 == mode) {//删除回复,微博
            replyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            weiboButton.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);

            deleteButton.setText(R.string.operation_report);
            copyButton.setPadding(copyButton.getPaddingLeft(),copyButton.getPaddingTop(),(int)context.getResources().getDimension(R.dimen.padding_operation_edge_btn),copyButton.getPaddingBottom());
            replyButton.setPadding(replyButton.getPaddingLeft(),replyButton.getPaddingTop(),(int)context.getResources().getDimension(R.dimen.padding_operation_mid_btn),replyButton.getPaddingBottom());
            deleteButton.setPadding(replyButton.getPaddingLeft(),replyButton.getPaddingTop(),(int)context.getResources().getDimension(R.dimen.padding_operation_mid_btn),replyButton.getPaddingBottom());
        }
    }

    public OperationListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View view) {
        ViewDelayUtils.disableViewForDelay(view, 1000L);
        int id = view.getId();
        int operation = actionCopy;
        switch (id) {
            case R.id.copy: {
                operation = actionCopy;
                // Without a TextProvider nothing is copied and no toast is shown, but the listener
                // still receives actionCopy.
                if (null != textProvider) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("webCopyContent", textProvider.getText()));
                    Toast.makeText(context, context.getString(R.string.copySuccess), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.reply: {
                operation = actionReply;
                break;
            }
            case R.id.delete: {
                // Modes 3 and 4 label this button as report, so the reported action follows the
                // mode: report there, delete in every other mode.
                operation = 3 == mode||4==mode ? actionReport : actionDelete;
                break;
            }
            case R.id.weibo: {
                operation = actionWeibo;
                break;
            }
            default: {
                operation = -1;
                break;
            }
        }
        if (null != listener)
            listener.onOperation(operation);
        // The popup closes after every tap, whether or not a listener is set.
        dismiss();
    }

    /**
     * Runs the copy path for content without showing the popup. performClick invokes onClick
     * synchronously, so the listener receives actionCopy and dismiss is called as usual.
     */
    public void performCopyClick(String content) {
        final String text = content;
        TextProvider previous = textProvider;
        textProvider = new TextProvider() {
            @Override
            public String getText() {
                return text;
            }
        };
        try {
            copyButton.performClick();
        } finally {
            // Restored in finally so the caller's provider comes back even when the click throws.
            textProvider = previous;
        }
    }

    public void showNearPoint(View anchor, int showMode, int[] location) {
        // Needs an array of exactly two values, x then y. A null or any other length returns
        // before mode or visibility change.
        if (null == location || 2 != location.length) {
            return;
        }
        // Changing mode first lets the measurement below reflect the buttons this mode shows.
        if (mode != showMode) {
            setMode(showMode);
        }
        // Acts as a toggle: a call while already showing dismisses instead of showing again.
        if (!isShowing()) {
            contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int contentX = contentView.getMeasuredWidth();
            int contentY = contentView.getMeasuredHeight();
            int x = location[0];
            int y = location[1];
            // Places the popup's bottom edge at y and its left edge a third of its width left of
            // x. For a measured 300 by 120 popup at location (500, 800), it shows at (400, 680).
            showAtLocation(anchor, Gravity.NO_GRAVITY, x - contentX / 3, y - contentY);
        } else {
            dismiss();
        }
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    public TextProvider getTextProvider() {
        return textProvider;
    }

    public void setTextProvider(TextProvider textProvider) {
        this.textProvider = textProvider;
    }

    public interface TextProvider {
        String getText();
    }

    public interface OperationListener {
        void onOperation(int action);
    }
}
