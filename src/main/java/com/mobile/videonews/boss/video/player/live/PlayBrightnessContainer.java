/*
 * Brightness overlay for the live player, built on the inherited brightness container. initView
 * inflates the live layout and fills the inherited anchorView and brightnessBar fields. show moves
 * the anchor down by a top margin chosen from the screen mode, fixes the bar's range at 0 to 100,
 * records the given view's height in anchorHeight and makes the overlay visible.
 */
package com.mobile.videonews.boss.video.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerTypes;
import com.li.libaseplayer.base.player.BasePlayBrightnessContainer;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class PlayBrightnessContainer extends BasePlayBrightnessContainer {

    public PlayBrightnessContainer(Context context) {
        super(context);
    }

    public PlayBrightnessContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayBrightnessContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void show(View v, PlayerTypes.ScreenMode screenMode) {
        // The cast requires the anchor's parent to be a RelativeLayout. FULLSCREEN and VERTICAL
        // share a 55dp top margin. Every other mode uses 5dp on a pad and 25dp otherwise.
        RelativeLayout.LayoutParams brightnessParams = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        switch (screenMode) {
            case FULLSCREEN:
            case VERTICAL:
                brightnessParams.topMargin = ScreenUtils.dp2px(55);
                break;
            default:
                if (ScreenUtils.isPad()) {
                    brightnessParams.topMargin = ScreenUtils.dp2px(5);
                } else {
                    brightnessParams.topMargin = ScreenUtils.dp2px(25);
                }
                break;
        }
        // The margin is changed on the existing params object, and that alone does not trigger a
        // new layout pass, so requestLayout applies it.
        anchorView.requestLayout();
        brightnessBar.setMax(100);
        // getHeight reads the current measured height, which is 0 if v has not been laid out yet.
        anchorHeight = v.getHeight();
        setVisibility(VISIBLE);
    }

    @Override
    protected void initView() {
        // show() dereferences anchorView and brightnessBar, so both must be assigned here.
        LayoutInflater.from(getContext()).inflate(R.layout.live_layout_li_play_brightness_container, this);
        brightnessBar = (ProgressBar) findViewById(R.id.progress_bar_brightness_container_seek);
        anchorView = findViewById(R.id.rl_brightness_container);
    }
}
