/*
 * Shows up to three clarity options in a full-screen popup, restyles the chosen one, and closes on
 * a choice or on a tap above the option sheet. The constructor inflates and binds the views and
 * wires the touch, Handler and dismiss callbacks. A ClarityClickListener must be set before any
 * option is tapped, since onClick calls it without a null check. The activity mask set through
 * AppUtils.setShareMask is shared state: showWithDim and a delayed MSG_SHOW_DIM switch it on,
 * while dismiss and the dismiss listener switch it off.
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
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * Full-screen bottom sheet of clarity options that dims the activity while it is open. Showing
 * and dismissing it are reported through the FullscreenListener.
 */
public class ClarityPopupWindow extends PopupWindow implements View.OnClickListener {
    private LayoutInflater inflater;
    private View contentView;
    private RelativeLayout backgroundLayout;
    /**
     * Sized to itemCount and filled in slot order from tv_clar1 to tv_clar3. A slot's position is
     * also its view tag, which onClick reads back as the option index.
     */
    private TextView[] clarityViews;
    private Activity activity;
    private TextView titleText;
    private int itemCount;
    private ClarityClickListener listener;
    private int selectedIndex;
    private FullscreenListener callback;
    private static final int MSG_SHOW_DIM = 1;
    private static final int MSG_HIDE_DIM = 2;
    private Handler handler;

    public interface ClarityClickListener {
        boolean onClarityClick(View clickedView, int index);
    }

    public ClarityPopupWindow(Activity activity, String[] clarities) {
        // 基本属性设置
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.ppw_settings_name_bottom, null);
        }
        // Caps the list at the three option views the layout holds. Four clarities give itemCount
        // 3 and the fourth is dropped; an empty array gives 0 and nothing is bound.
        itemCount = Math.min(clarities.length, 3);
        clarityViews = new TextView[itemCount];
        // Has to follow the array allocation, because bindClarityViews fills clarityViews up to
        // its length.
        bindClarityViews(clarities);
        ScreenUtils.initScreenSize();
        int limit = ScreenUtils.getDisplayHeight();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// WIDTH
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// Height
        setFocusable(true);
        setAnimationStyle(R.style.custom_popup);
        setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.li_read_btn)));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // An ACTION_UP whose y is above the sheet and the display height dismisses the
                    // popup. Every touch is consumed because this always returns true.
                    if (top < limit && top < backgroundLayout.getTop()) {
                        dismiss();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                return true;
            }
        });
        backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.rv_ppw_bg);
        // Made without an explicit Looper, so it runs on the constructing thread's Looper, which
        // that thread must have. MSG_SHOW_DIM ends in updateDim(false), which turns the mask on,
        // and MSG_HIDE_DIM ends in updateDim(true), which turns it off.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                if (what==MSG_SHOW_DIM){
                    updateDim(false);
                }else if (what==MSG_HIDE_DIM){
                    updateDim(true);
                }
            }
        };
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This clears the mask that showWithDim set and reports the popup dismissed.
                AppUtils.setShareMask(activity,false,R.color.black_p40);
                if (callback != null) {
                    callback.onPopupDismissed();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels a show posted by scheduleDim that has not fired yet, so the mask does not come
        // back after the popup is gone, then clears the mask through updateDim(true).
        handler.removeMessages(MSG_SHOW_DIM);
        updateDim(true);
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // Returning true keeps the popup open with selectedIndex unchanged; returning false
        // records the index and closes.
        boolean processed = listener.onClarityClick(v, index);
        if (!processed) {
            setSelectedIndex(index);
            // Posted on the background view's queue, so the dismissal happens 200 ms after the
            // click rather than inside it.
            backgroundLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 200);
        }
    }

    public void setCallback(FullscreenListener callback) {
        this.callback = callback;
    }

    /**
     * The flag is inverted before it reaches setShareMask: true removes the mask and false shows
     * it. Nothing changes while backgroundLayout is unbound or no activity is held.
     */
    public void updateDim(boolean show) {
        if (backgroundLayout == null) {
            return;
        }
        Activity context = activity;
        if (context == null) {
            return;
        }
        AppUtils.setShareMask(context, !show, R.color.black_p40);
    }

    public void markSelected(int index) {
        // Highlights a single slot without resetting the others. The index has to be below
        // itemCount or the array access throws.
        TextView mView = clarityViews[index];
        mView.setTextColor(activity.getResources().getColor(R.color.li_common_text_color));
        mView.setBackgroundResource(R.drawable.bg_set_clar_pop);
    }

    public void setListener(ClarityClickListener listener) {
        this.listener = listener;
    }

    private void setTitle(String title) {
        if (title != null && contentView != null) {
            titleText = (TextView) contentView.findViewById(R.id.tv_defin_title);
            titleText.setClickable(false);
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    private void bindClarityViews(String[] clar) {
        TextView tv_clar1;
        TextView tv_clar2;
        TextView tv_clar3;
        // Binds nothing when the array is empty or contentView was not inflated, so every
        // clarityViews slot stays null.
        if (clar.length > 0) {
            if (contentView != null) {
                tv_clar1 = contentView.findViewById(R.id.tv_clar1);
                tv_clar2 = contentView.findViewById(R.id.tv_clar2);
                tv_clar3 = contentView.findViewById(R.id.tv_clar3);
                TextView[] views = new TextView[]{tv_clar1, tv_clar2, tv_clar3};
                for (int i = 0; i < clarityViews.length; i++) {
                    clarityViews[i] = views[i];
                    clarityViews[i].setText(clar[i]);
                    clarityViews[i].setTag(i);
                    clarityViews[i].setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Gives the slot at index the highlight and every other bound slot the plain style. For 3
     * options and index 1, slots 0 and 2 get a white background and the pressed-color list while
     * slot 1 is highlighted. An index outside 0 to itemCount-1 leaves all slots plain.
     */
    public void updateSelection(int index) {
        for (int i = 0; i < itemCount; i++) {
            if (i == index) {
                TextView mTextView = clarityViews[i];

                mTextView.setTextColor(activity.getResources().getColor(R.color.li_common_text_color));
                mTextView.setBackgroundResource(R.drawable.bg_set_clar_pop);
            } else {
                TextView mTextView = clarityViews[i];
                mTextView.setTextColor(activity.getResources().getColor(R.color.li_assist_text_color));
                mTextView.setBackgroundResource(R.color.li_common_white);
                Resources resources = activity.getResources();
                ColorStateList colorStateList = createTextColor(resources.getColor(R.color.li_assist_text_color),
                        resources.getColor(R.color.li_common_text_color),
                        resources.getColor(R.color.li_common_text_color),
                        resources.getColor(R.color.li_assist_text_color));
                // Replaces the plain color set just above, so an unselected option still switches
                // to the common text color while pressed.
                mTextView.setTextColor(colorStateList);
            }
        }
    }

    /**
     * Only true does anything: it posts MSG_SHOW_DIM to switch the mask on after 400 ms. False
     * neither hides the mask nor cancels an earlier post.
     */
    public void scheduleDim(boolean show) {
        if (show) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_DIM,400);
        }
    }

    public void showWithDim(View anchor, int gravity, int x, int y) {
        if (callback != null) {
            callback.onPopupShown();
        }
        AppUtils.setShareMask(activity, true, R.color.black_p40);
        showAtLocation(anchor, gravity, x, y);
    }

    private ColorStateList createTextColor(int normal, int selected, int focused, int unable) {
        // colors[k] belongs to states[k]. ColorStateList picks the first entry whose states all
        // match, so the pressed and focused entries sit before the bare enabled one, and the empty
        // set last catches every other state. With updateSelection's arguments, an enabled view
        // shows the common color while pressed and the assist color when idle.
        int[] colors = new int[]{selected, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
