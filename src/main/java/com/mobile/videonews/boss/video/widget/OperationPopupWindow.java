/*
 * Shows a wrap-content popup of up to four text actions from the ppw_operation_mine layout, placed
 * above a screen point. showAtAnchor reports the popup shown and fills the items through setItems.
 * It then shows the popup, or dismisses it if it is already showing. Any item click calls the
 * matching OperationListener method and then dismisses. The dismiss listener hides the mask and
 * reports onPopupDismissed for every dismissal, whether from a click or a touch outside.
 */
package com.mobile.videonews.boss.video.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class OperationPopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private TextView firstItem;
    private TextView secondItem;
    private TextView thirdItem;
    private TextView fourthItem;
    private View firstLine;
    private View secondLine;
    private View thirdLine;
    private OperationListener operationListener;
    private FullscreenListener eventListener;

    /**
     * Focusable and outside-touchable, so a tap elsewhere closes the popup; animation style 0
     * turns off the show and hide animations.
     */
    public OperationPopupWindow(final Activity activity) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        contentView = layoutInflater.inflate(R.layout.ppw_operation_mine, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置主视图布局
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(0);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtils.setShareMaskVisible(activity,false);
                if (eventListener != null) {
                    eventListener.onPopupDismissed();
                }
            }
        });
        initViews();
    }

    /**
     * One callback per item slot, matched by view id in onClick.
     */
    public interface OperationListener {

        void onFirstAction();

        void onSecondAction();

        void onThirdAction();

        void onFourthAction();

    }

    @Override
    public void onClick(View v) {
        // Unknown ids fall through the switch, but dismiss() still runs after every click.
        switch (v.getId()) {
            case R.id.first:
                if (operationListener != null) {
                    operationListener.onFirstAction();
                }
                break;
            case R.id.second:
                if (operationListener != null) {
                    operationListener.onSecondAction();
                }
                break;
            case R.id.third:
                if (operationListener != null) {
                    operationListener.onThirdAction();
                }
                break;
            case R.id.fourth:
                if (operationListener != null) {
                    operationListener.onFourthAction();
                }
                break;
        }
        dismiss();
    }

    private void initViews() {

        firstItem = (TextView) contentView.findViewById(R.id.first);
        secondItem = (TextView) contentView.findViewById(R.id.second);
        thirdItem = (TextView) contentView.findViewById(R.id.third);
        fourthItem = (TextView) contentView.findViewById(R.id.fourth);
        firstLine = contentView.findViewById(R.id.line_first);
        secondLine = contentView.findViewById(R.id.line_second);
        thirdLine = contentView.findViewById(R.id.line_third);

        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
        fourthItem.setOnClickListener(this);

    }

    public void setEventListener(FullscreenListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Counts from 1 to 4 set text and visibility; any other count leaves the views as they were.
     * The first item is never hidden, and a divider shows only when the item after it shows. For
     * three items, the first and second dividers show while the third divider and the fourth item
     * are hidden.
     */
    public void setItems(String[] items) {
        if (items.length == 1) {
            firstItem.setText(items[0]);
            secondItem.setVisibility(View.GONE);
            thirdItem.setVisibility(View.GONE);
            fourthItem.setVisibility(View.GONE);
            firstLine.setVisibility(View.GONE);
            secondLine.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
        }
        if (items.length == 2) {
            firstItem.setText(items[0]);
            secondItem.setText(items[1]);
            secondItem.setVisibility(View.VISIBLE);
            thirdItem.setVisibility(View.GONE);
            fourthItem.setVisibility(View.GONE);
            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
        }
        if (items.length == 3) {
            firstItem.setText(items[0]);
            secondItem.setText(items[1]);
            thirdItem.setText(items[2]);
            secondItem.setVisibility(View.VISIBLE);
            thirdItem.setVisibility(View.VISIBLE);
            fourthItem.setVisibility(View.GONE);
            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.VISIBLE);
            thirdLine.setVisibility(View.GONE);
        }
        if (items.length == 4) {
            firstItem.setText(items[0]);
            secondItem.setText(items[1]);
            thirdItem.setText(items[2]);
            fourthItem.setText(items[3]);
            secondItem.setVisibility(View.VISIBLE);
            thirdItem.setVisibility(View.VISIBLE);
            fourthItem.setVisibility(View.VISIBLE);
            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.VISIBLE);
            thirdLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * location must hold exactly two values, x and y; anything else returns before any callback. A
     * call while showing applies the items and then dismisses. onPopupShown still fires in
     * that case, and the dismiss listener's onPopupDismissed pairs with it.
     */
    public void showAtAnchor(View anchor, String[] items, int[] location) {

        if (location == null || location.length != 2) {
            return;
        }
        if (eventListener != null) {
            eventListener.onPopupShown();
        }
        setItems(items);
        if (!isShowing()) {
            // Measuring first gives the content height before the window is placed.
            getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = contentView.getMeasuredHeight();

            int x = location[0];
            int y = location[1];
            // With NO_GRAVITY the offsets are measured from the window's top-left, so the popup's
            // bottom sits at y and its left edge 20 dp left of x. For location {300, 900}, height
            // 240 and 20 dp = 60 px, it shows at (240, 660).
            showAtLocation(anchor, Gravity.NO_GRAVITY, x - ScreenUtils.dp2px(20),
                    y - height);
        } else {
            // A second call while showing closes the popup instead of moving it.
            dismiss();
        }
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

}
