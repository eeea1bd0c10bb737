/*
 * Builds a dialog whose buttons come from a string array and whose body shows either plain content
 * or a success or failure panel chosen by status. The view tree is built only in onCreate, which
 * runs on the first show: it inflates the layout, binds the views and styles them from the title,
 * content, status and dialogType given to a constructor. Taps on a button row or the rule text go
 * through onClick, which reports onPopupDismissed to the FullscreenListener, passes the view's tag
 * to the ButtonClickListener and dismisses; show reports onPopupShown. dialogType picks colors,
 * sizes and title visibility.
 */
package com.mobile.videonews.boss.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

public class NetFlowDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String[] buttonTexts;
    private LinearLayout buttonLayout;
    private TextView[] buttons;
    private ButtonClickListener listener;
    private TextView contentText;
    private String content;
    private TextView titleText;
    private String title;
    private int buttonCount;
    /**
     * Empty means the plain content view. "success" shows the success panel, and any other text
     * shows the same panel with that text as the failure tip.
     */
    private String status = "";
    private LinearLayout successLayout;
    private ImageView iconView;
    private TextView failReasonText;
    private TextView failTipsText;
    private TextView ruleText;
    private int selectedIndex = -1;
    /**
     * Only the int-typed constructor sets it; the other two leave it at 0, which matches none of
     * the styled types.
     */
    private int dialogType;    //创建不同类型的dialog
    private FullscreenListener callback;

    public FullscreenListener getCallback() {
        return callback;
    }

    public void setCallback(FullscreenListener callback) {
        this.callback = callback;
    }

    public interface ButtonClickListener {
        void onButtonClick(View view, int index);
    }

    public NetFlowDialog(Context context, String title, String content, String[] buttonTexts) {
        super(context, R.style.StyleDialogNetFlow);

        this.context = context;
        // The buttons array is sized from buttonTexts here, and buildButtons later fills it from
        // the same array, so index i always maps to buttonTexts[i].
        buttonCount = buttonTexts.length;
        buttons = new TextView[buttonCount];
        this.buttonTexts = buttonTexts;
        this.content = content;
        this.title = title;
        this.status = "";
    }

    public NetFlowDialog(Context context, String title, String content, String[] buttonTexts, String status) {
        super(context, R.style.StyleDialogNetFlow);

        this.context = context;
        buttonCount = buttonTexts.length;
        buttons = new TextView[buttonCount];
        this.buttonTexts = buttonTexts;
        this.content = content;
        this.title = title;
        // A null status counts as empty for TextUtils.isEmpty, so it falls back to the plain
        // content view.
        this.status = status;
    }

    public NetFlowDialog(Context context, String title, String content, String[] buttonTexts, int dialogType) {
        super(context, R.style.StyleDialogNetFlow);

        this.context = context;
        buttonCount = buttonTexts.length;
        buttons = new TextView[buttonCount];
        this.buttonTexts = buttonTexts;
        this.content = content;
        this.title = title;
        this.status = "";
        this.dialogType = dialogType;
    }


    private void bindViews() {
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        buttonLayout = (LinearLayout) findViewById(R.id.lv_dialog_button);
        successLayout = (LinearLayout) findViewById(R.id.ll_erting_success);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        iconView = (ImageView) findViewById(R.id.iv_get_mesfollow);
        failReasonText = (TextView) findViewById(R.id.tv_getfail_reason);
        failTipsText = (TextView) findViewById(R.id.tv_getfail_tips);
        ruleText = (TextView) findViewById(R.id.tv_erting_rule);
    }

    private void updateViews() {
        if (null != content) {
            contentText.setText(content);
            // Line count is known only after layout, so the gravity choice waits for the first
            // pre-draw. More than one line aligns left; a single line is centered.
            contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first, so the check runs once and later redraws keep the gravity it
                    // picked.
                    contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (contentText.getLineCount() > 1) {
                        contentText.setGravity(Gravity.LEFT);
                    } else {
                        contentText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    }
                    return true;
                }
            });
        }
        //设置标题
        if (null != title) {
            titleText.setText(title);
            titleText.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            titleText.setHeight(ScreenUtils.dp2px(40));

            titleText.setVisibility(View.GONE);//不显示
            // The title text is set for every type, but only type 7 shows it.
            if (dialogType == 7) {
                titleText.setVisibility(View.VISIBLE);
            }
        }


        //创建按钮
        buildButtons(buttonTexts);
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("success")) {
                //显示成功的界面
                contentText.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                //设置规则点击事件
                ruleText.setClickable(true);
                ruleText.setOnClickListener(this);
                // Tags 11 and 12 reach the ButtonClickListener through onClick just like button
                // indexes, so they stay distinct from them only while there are fewer than 11
                // buttons.
                ruleText.setTag(11);
            } else {
                //显示失败的界面
                contentText.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                // The status string itself becomes the failure tip shown on the panel.
                failTipsText.setText(status);
                //设置规则点击事件
                ruleText.setClickable(true);
                ruleText.setOnClickListener(this);
                ruleText.setTag(12);
            }
        } else {
            //设置正常的content
            contentText.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            if (dialogType == 2) {
                contentText.setTextColor(context.getResources().getColor(R.color.li_common_text_color));
                // The one-argument setTextSize takes sp, so this is 16 sp.
                contentText.setTextSize(16);
            }
            // Type 7 restyles the content and title only when the title is non-empty; otherwise
            // the content keeps its layout style.
            if (dialogType==7 && !TextUtils.isEmpty(title)){
                contentText.setTextColor(context.getResources().getColor(R.color.li_common_text_color));
                contentText.setTextSize(14);
                ViewLayoutUtils.setMarginsIfNonZero(contentText,ScreenUtils.dp2px(20),ScreenUtils.dp2px(20),ScreenUtils.dp2px(10),ScreenUtils.dp2px(18));
                ViewLayoutUtils.setMarginsIfNonZero(titleText,0,0,ScreenUtils.dp2px(5),0);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // When content is non-null, the pre-draw check above runs later and sets gravity again
            // from the line count, so single-line text ends up centered even for type 4.
            if (dialogType==4){
                contentText.setGravity(Gravity.LEFT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view routed here needs an Integer tag: button rows carry their index, and the rule
        // text carries 11 or 12.
        int tag = (Integer) v.getTag();
        if (callback != null) {
            // onPopupDismissed here pairs with onPopupShown in show(), before the listener
            // runs and the dialog closes.
            callback.onPopupDismissed();
        }
        if (listener != null) {
            listener.onButtonClick(v, tag);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_settings_common);
        bindViews();
        updateViews();
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // onPopupShown is reported after each super.show(); the matching onPopupDismissed comes
        // only from onClick.
        super.show();
        if (callback != null) {
            callback.onPopupShown();
        }
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * 动态创建按钮
     *
     * @param buttonTexts
     */
    private void buildButtons(String[] buttonTexts) {
        // Fewer than three buttons share one row style, and three or more are stacked vertically.
        // Either way each row is the click target with its index as tag. A 1 px divider follows
        // every row but the last, so three buttons give five children: row, divider, row, divider,
        // row.
        if (buttonTexts.length < 3) {
            //以下是一组按钮一样样式的布局
            for (int i = 0; i < buttonTexts.length; i++) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setGravity(Gravity.CENTER);
                // Weight 1 lets the rows split the space equally, and the following divider is 1
                // px wide and full height. buttonLayout's orientation is not set on this path and
                // comes from the layout.
                LinearLayout.LayoutParams rowparas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(45), 1);
                buttonLayout.addView(row, rowparas);

                if (i != buttonTexts.length - 1) {
                    View mRow = new View(context);
                    mRow.setBackgroundResource(R.color.li_common_line_color);
                    buttonLayout.addView(mRow, new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                TextView mTextView = new TextView(context);
                mTextView.setText(buttonTexts[i]);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_medium_text_size));
                mTextView.setTextColor(context.getResources().getColor(R.color.li_common_base));
                // The first button gets the secondary color for types 1, 2, 3, 4, 5 and 7, and
                // type 6 uses it for all buttons; every other button keeps li_common_base. With
                // type 1 and two buttons, index 0 is secondary and index 1 uses the base color.
                if ((dialogType == 1 || dialogType == 3||dialogType==4||dialogType==5) && i == 0) {
                    mTextView.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                if (dialogType == 2 && i == 0) {
                    mTextView.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                if (dialogType == 6) {
                    mTextView.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                if (dialogType==7 && i == 0){
                    mTextView.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                // The row, not the TextView, receives the click, so the whole 45 dp area responds.
                row.setOnClickListener(this);
                row.setClickable(true);
                row.setTag(i);

                row.addView(mTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                buttons[i] = mTextView;
            }
        } else {
            // Three or more buttons are stacked as full-width 45 dp rows with 1 px horizontal
            // dividers, all in the secondary color whatever dialogType is.
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < buttonTexts.length; i++) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams rowparas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(45));
                buttonLayout.addView(row, rowparas);

                if (i != buttonTexts.length - 1) {
                    View mRow = new View(context);
                    mRow.setBackgroundResource(R.color.li_common_line_color);
                    buttonLayout.addView(mRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }

                //创建文本点
                TextView mTextView = new TextView(context);
                mTextView.setText(buttonTexts[i]);
                mTextView.setGravity(Gravity.CENTER);
                //设置少个单位
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_medium_text_size));
                mTextView.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));

                row.setOnClickListener(this);
                row.setClickable(true);
                row.setTag(i);
                row.addView(mTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                buttons[i] = mTextView;
            }
        }

    }
}
