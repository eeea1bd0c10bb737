/*
 * Bottom control bar for the live player, with current and total time labels, a RangeSeekBar, a
 * full-screen button and a live marker. Outside code pushes state in through setProgressValues
 * (percentages), setTimeText, setLive and setPlayMode. User input flows out through the
 * PlayContainerInterface: a full-screen tap calls onFullScreenClick, and a drag reports START,
 * DOING and STOP seek states with an int position. setLive swaps the time and seek views for the
 * live marker. setPlayMode repositions the same views with per-mode margins.
 */
package com.mobile.videonews.boss.video.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.li.libaseplayer.base.PlayerTypes;
import com.melsanor.player.util.ScreenTimeUtil;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import com.li.libaseplayer.base.PlayContainerInterface;

public class PlayControlContainer extends FrameLayout implements OnRangeChangedListener, View.OnClickListener {

    /**
     * Receives seek and full-screen events. The seek callbacks below call it without a null check,
     * so setPlayContainerInterface must run before the seek bar can be touched.
     */
    private PlayContainerInterface listener;

    private ImageView fullScreenButton;
    private RangeSeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private View liveView;

    public PlayControlContainer(Context context) {
        super(context);
        init(context);
    }

    /**
     * Each of the three constructors runs this. Inflating into this makes the layout's views
     * children of the FrameLayout, so the findViewById calls below resolve against it.
     */
    private void init(final Context context) {
        View.inflate(context, R.layout.live_layout_play_control_container, this);
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        seekBar = (RangeSeekBar) findViewById(R.id.seek_bar_control_container);
        fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
        liveView = findViewById(R.id.iv_control_container_live);
        // Only the full-screen button is registered, so onClick handles only that id.
        fullScreenButton.setOnClickListener(this);

        bindListeners();
    }

    public PlayControlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayControlContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void bindListeners() {
        seekBar.setOnRangeChangedListener(this);
    }

    /**
     * Both values are clamped into 0..100 before use. For example, (-5, 130) becomes (0, 100), and
     * (40, 75) passes unchanged. The secondary value is set before the main value.
     */
    public void setProgressValues(int progress, int secondProgress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }

        if (secondProgress < 0) {
            secondProgress = 0;
        } else if (secondProgress > 100) {
            secondProgress = 100;
        }

        // This re-enables the bar on every progress update, including after setLive(true) has
        // disabled it.
        seekBar.setEnabled(true);
        seekBar.setSecondValue(secondProgress);
        seekBar.setValue(progress);
    }

    /**
     * Both labels go through the same formatter, so current and total times always share one
     * format.
     */
    public void setTimeText(long currentTime, long totalTime) {
        currentTimeView.setText(ScreenTimeUtil.formatTimeOrZero(currentTime));
        totalTimeView.setText(ScreenTimeUtil.formatTimeOrZero(totalTime));
    }

    /**
     * In live mode the current time is GONE and collapses, while the total time and seek bar stay
     * INVISIBLE and keep their layout space. The seek bar is also disabled so it cannot take
     * touches.
     */
    public void setLive(boolean live) {
        if (live) {
            liveView.setVisibility(View.VISIBLE);
            currentTimeView.setVisibility(View.GONE);
            totalTimeView.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            seekBar.setEnabled(false);
        } else {
            liveView.setVisibility(View.GONE);
            currentTimeView.setVisibility(View.VISIBLE);
            totalTimeView.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setEnabled(true);
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        // Range changes that the RangeSeekBar reports as not from the user are not forwarded. The
        // min value is truncated to int, so 42.7 is reported as 42.
        if (isFromUser) {
            listener.onSeekStateChanged(PlayerTypes.LoadState.DOING, (int) min);
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        // The start position comes from the first entry of getRangeSeekBarState, truncated to int.
        // isLeft is ignored.
        listener.onSeekStateChanged(PlayerTypes.LoadState.START, (int) view.getRangeSeekBarState()[0].b);
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
        // The stop position is read the same way as at touch start, so START and STOP positions
        // are comparable.
        listener.onSeekStateChanged(PlayerTypes.LoadState.STOP, (int) view.getRangeSeekBarState()[0].b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_full_screen:
                if (listener != null) {
                    listener.onFullScreenClick();
                }
                break;
        }
    }

    public void setPlayContainerInterface(PlayContainerInterface liPlayContainerInterface) {
        listener = liPlayContainerInterface;
    }

    /**
     * Margins are changed in place on each child's RelativeLayout params, which assumes those
     * children sit in a RelativeLayout. Modes other than the four checked below leave everything
     * unchanged. A null screenMode throws at the first equals.
     */
    public void setPlayMode(PlayerTypes.ScreenMode screenMode) {
        // In full screen the button is hidden. The time labels sit 20dp in from the edges and 22dp
        // up. The seek bar is inset 60dp on both sides.
        if (screenMode.equals(PlayerTypes.ScreenMode.FULLSCREEN)) {
            fullScreenButton.setVisibility(GONE);
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).leftMargin = ScreenUtils.dp2px(20);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).rightMargin = ScreenUtils.dp2px(20);
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(22);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(22);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).leftMargin = ScreenUtils.dp2px(60);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).rightMargin = ScreenUtils.dp2px(60);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(20);
        } else if (screenMode.equals(PlayerTypes.ScreenMode.INLIST) || screenMode.equals(PlayerTypes.ScreenMode.NORMAL)) {
            // Only INLIST and NORMAL show the full-screen button. The total-time right margin of
            // 38dp and the seek bar's 80dp right margin leave room for it on the right.
            fullScreenButton.setVisibility(VISIBLE);
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).leftMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).rightMargin = ScreenUtils.dp2px(38);
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).leftMargin = ScreenUtils.dp2px(50);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).rightMargin = ScreenUtils.dp2px(80);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(8);
        } else if (screenMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
            // VERTICAL uses the same left and bottom margins as the list modes. With no button on
            // the right, the total time and seek bar move out to 20dp and 60dp from the right
            // edge.
            fullScreenButton.setVisibility(GONE);
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).leftMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).rightMargin = ScreenUtils.dp2px(20);
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).leftMargin = ScreenUtils.dp2px(50);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).rightMargin = ScreenUtils.dp2px(60);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(8);
        }
    }
}
