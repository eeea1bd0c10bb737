/*
 * Full-screen PopupWindow that lets the user pick one of up to four option strings under an
 * optional title, drawn over a tinted window background with an activity-wide mask from
 * AppUtils.setShareMask. showAt notifies the FullscreenListener and raises the mask before the
 * window appears; any dismiss then clears the mask and sends onPopupDismissed. Option clicks go
 * first through the ClickInterceptor, then may restyle the options, record selectedIndex for
 * getSelectedIndex and close the popup shortly after. A Handler delivers delayed mask changes, and
 * dismiss removes a pending one.
 */
package com.mobile.videonews.boss.video.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 全屏弹出的清晰度选择PopupWindow
 */

public class ClarityPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Message code whose handling calls dimBackground(false). Because dimBackground inverts its
     * flag, this turns the activity mask on. postDimChange sends it and dismiss removes any
     * pending copy.
     */
    private static final int MSG_HIDE_DIM = 1;

    /**
     * Message code whose handling calls dimBackground(true), which turns the mask off.
     */
    private static final int MSG_SHOW_DIM = 2;

    /**
     * Must be set before any option is clicked, because onClick calls it without a null check.
     */
    private ClickInterceptor clickInterceptor;// 点击事件拦截，对每个item都会生效！
    private LayoutInflater inflater;
    /**
     * One TextView per option, in the order of the options array; each view's array index is also
     * its tag and the value onClick works with.
     */
    private TextView[] optionViews;
    private int optionCount;
    private TextView titleView;
    private View contentView;
    /**
     * Index last chosen by a click that was not intercepted, or set through setSelectedIndex; it
     * starts at 0 and is not checked against optionCount.
     */
    private int selectedIndex;
    private Activity activity;
    private RelativeLayout bgLayout;
    private FullscreenListener stateListener;
    private Handler handler;
    /**
     * When false, a click still records the index and closes the popup but leaves the option
     * styling unchanged.
     */
    private boolean selectOnClick = true;


    public ClarityPopup(Activity activity, String title, String[] options) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.ppw_settings_new_bottom, null);
        }

        // The layout offers four option ids, so at most four options can be bound here.
        optionCount = options.length;
        optionViews = new TextView[optionCount];

        initTitleView(title);

        initOptionViews(options);

        // The popup covers the whole screen; the touch listener below compares touch positions
        // against this height.
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        // 设置动画样式
        setAnimationStyle(R.style.custom_popup);

        setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.li_read_btn)));
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // y is relative to the full-screen content view, so a value above bgLayout's top
                // edge means the touch landed outside the visible sheet.
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch到PopupWindow之外关闭控件
                    if (y < height && y < bgLayout.getTop()) {
                        dismiss();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                // Every touch on the full-screen content view is consumed; an up event above the
                // sheet closes the popup.
                return true;
            }

        });


        // Looked up after the touch listener is attached; the listener reads bgLayout only when a
        // touch arrives, and by then it has been assigned.
        bgLayout = (RelativeLayout) contentView.findViewById(R.id.rv_ppw_bg);

        /**
         * 使用handler处理阴影变化，可延迟执行
         */
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE_DIM:
                        dimBackground(false);
                        break;
                    case MSG_SHOW_DIM:
                        dimBackground(true);
                        break;
                }
            }
        };

        // dismiss之后，去掉遮罩并通知监听
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes what showAt does: clears the mask and reports the popup dismissed.
                AppUtils.setShareMask(ClarityPopup.this.activity, false, R.color.black_p40);
                if (stateListener != null) {
                    stateListener.onPopupDismissed();
                }
            }
        });

    }

    @Override
    public void dismiss() {
        // Closing the window fires the dismiss listener. The pending MSG_HIDE_DIM is then dropped
        // so a delayed mask-on cannot arrive after the popup has closed, and dimBackground(true)
        // clears the mask.
        super.dismiss();
        handler.removeMessages(MSG_HIDE_DIM);
        dimBackground(true);
    }

    @Override
    public void onClick(View v) {
        // The tag is the option index set in initOptionViews. A true result from the interceptor
        // swallows the click: no restyling, no selection, and the popup stays open. Otherwise the
        // popup closes 200 ms later, posted on bgLayout, so the new highlight is visible before it
        // goes.
        int index = (Integer) v.getTag();
        if (!clickInterceptor.intercept(v, index)) {
            if (selectOnClick) {
                updateOptionStyles(index);
            }
            setSelectedIndex(index);
            bgLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 200);
        }
    }

    public void setStateListener(FullscreenListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * isDown true clears the mask and false shows it; the call does nothing until both bgLayout
     * and activity are set.
     */
    public void dimBackground(boolean isDown) {
        if (bgLayout == null || activity == null) {
            return;
        }
        AppUtils.setShareMask(activity, !isDown, R.color.black_p40);
    }

    /**
     * Applies the selected look to a single option without resetting the others; whichOne must be
     * below optionCount.
     */
    public void styleOptionSelected(int whichOne) {
        TextView tv = optionViews[whichOne];
        tv.setTextColor(activity.getResources().getColor(R.color.li_common_text_color));
        tv.setBackgroundResource(R.drawable.bg_set_clar_pop);
    }

    public void setClickInterceptor(ClickInterceptor interceptor) {
        clickInterceptor = interceptor;
    }

    /**
     * 初始化头标题控件，标题不为空时生效
     *
     * @param title 标题文字
     */
    private void initTitleView(String title) {
        // Without a title, the layout's own title text is left as it is.
        if (title != null && contentView != null) {
            titleView = (TextView) contentView.findViewById(R.id.tv_defin_title);
            titleView.setText(title);
            titleView.setClickable(false);
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setSelectOnClick(boolean flag) {
        this.selectOnClick = flag;
    }

    /**
     * 绑定选项控件并设置点击事件
     */
    private void initOptionViews(String[] options) {
        // Nothing is bound for an empty array. Each bound view gets its option text, its index as
        // its tag, and this popup as its click listener.
        if (options.length > 0 && contentView != null) {
            int[] optionIds = new int[]{R.id.tv_clar1, R.id.tv_clar2, R.id.tv_clar3, R.id.tv_clar4};
            for (int index = 0; index < optionViews.length; index++) {
                optionViews[index] = (TextView) contentView.findViewById(optionIds[index]);
                optionViews[index].setText(options[index]);
                optionViews[index].setTag(index);
                optionViews[index].setOnClickListener(this);
            }
        }
    }

    /**
     * Gives the option at index the selected color and background, and every other option the
     * unselected look. An index outside 0..optionCount-1 leaves all options unselected.
     */
    public void updateOptionStyles(int index) {
        for (int position = 0; position < optionCount; position++) {
            if (position == index) {
                TextView tv = optionViews[position];
                tv.setTextColor(activity.getResources().getColor(R.color.li_common_text_color));
                tv.setBackgroundResource(R.drawable.bg_set_clar_pop);
            } else {
                TextView tv = optionViews[position];
                tv.setTextColor(activity.getResources().getColor(R.color.li_assist_text_color));
                tv.setBackgroundResource(R.color.li_common_white);

                // The state list replaces the plain color set just above. With these arguments an
                // unselected option shows the main text color while pressed or focused, and the
                // assist color otherwise.
                Resources resource = activity.getResources();
                ColorStateList colorList = createTextColorList(
                        resource.getColor(R.color.li_assist_text_color),
                        resource.getColor(R.color.li_common_text_color),
                        resource.getColor(R.color.li_common_text_color),
                        resource.getColor(R.color.li_assist_text_color));
                tv.setTextColor(colorList);
            }
        }
    }


    /**
     * Only a true argument does anything: it posts MSG_HIDE_DIM, so the mask is shown 400 ms later
     * unless dismiss removes the message first.
     */
    public void postDimChange(boolean show) {
        if (show) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_DIM, 400);
        }
    }

    public void showAt(View parent, int gravity, int x, int y) {
        // The listener hears the popup is shown and the mask goes up before the window appears;
        // onDismiss reverses both.
        if (stateListener != null) {
            stateListener.onPopupShown();
        }

        AppUtils.setShareMask(activity, true, R.color.black_p40);
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * 生成每种textview的状态颜色
     *
     * @param normal   默认颜色
     * @param pressed  按下时颜色
     * @param focused  获得焦点时颜色
     * @param unable   窗口获得焦点时颜色
     * @return
     */
    private ColorStateList createTextColorList(int normal, int pressed, int focused, int unable) {
        // ColorStateList uses the first state set a view matches, so the order matters and
        // colors[i] pairs with states[i]. A pressed, enabled view matches the first set and gets
        // pressed. An enabled view that is neither pressed nor focused falls through to the third
        // set and gets normal. The final empty set matches anything left over.
        int[] colors = new int[]{
                pressed, focused, //
                normal, focused, //
                unable, normal,
        };
        int[][] states = new int[][]{{
                android.R.attr.state_pressed, android.R.attr.state_enabled
        }, {
                android.R.attr.state_enabled, android.R.attr.state_focused
        }, {
                android.R.attr.state_enabled
        }, {
                android.R.attr.state_focused
        }, {
                android.R.attr.state_window_focused
        }, {}};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Returning true from intercept makes onClick ignore the click on that option completely.
     */
    public interface ClickInterceptor {
        boolean intercept(View view, int index);
    }

}
