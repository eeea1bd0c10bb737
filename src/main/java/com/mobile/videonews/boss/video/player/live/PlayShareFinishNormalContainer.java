/*
 * End-of-playback panel offering replay, back and the share targets. onClick routes a replay tap
 * to onReplay and a back tap to onBack, then hides the back button. Any other tap reaching this
 * listener, including one on the panel background, goes to onFinishPanelClick. setPlayMode shows
 * the back button only in VERTICAL mode. The callback set here is also passed to the embedded
 * PlayShareView.
 */
package com.mobile.videonews.boss.video.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;

public class PlayShareFinishNormalContainer extends RelativeLayout implements View.OnClickListener {
    private PlayerViewCallback listener;
    private PlayShareView shareView;
    private View backView;
    private View replayView;

    public PlayShareFinishNormalContainer(Context context) {
        super(context);
        init(context);
    }

    public PlayShareFinishNormalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayShareFinishNormalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_li_play_share_finish_normal_container, this);
        // The container listens to itself, so taps that miss replay and back reach the default
        // branch and onFinishPanelClick.
        setOnClickListener(this);
        replayView = findViewById(R.id.ll_replay);
        shareView = (PlayShareView) findViewById(R.id.view_li_play_share);
        // The share items are spaced for this panel, and their icons are set once from the install
        // state at construction time.
        shareView.adjustItemMargins();
        shareView.updateIcons();
        replayView.setOnClickListener(this);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_replay:
                if (listener != null) {
                    listener.onReplay();
                }
                break;
            case R.id.iv_back:
                if (listener != null) {
                    listener.onBack();
                }
                // The back button is hidden even when no callback is set.
                backView.setVisibility(View.GONE);
                break;
            default:
                if (listener != null) {
                    listener.onFinishPanelClick();
                }
        }

    }

    public void setLiPlayContainerInterface(PlayerViewCallback liPlayContainerInterface) {
        listener = liPlayContainerInterface;
        shareView.setLiPlayContainerInterface(listener);
    }

    public void setPlayMode(PlayerTypes.ScreenMode screenMode) {
        // findViewById returns null if the layout has no iv_back. In that case mode changes are
        // ignored instead of throwing.
        if (backView == null){
            return;
        }
        // Calling equals on the constant means a null screenMode falls through to GONE without
        // throwing.
        if (PlayerTypes.ScreenMode.VERTICAL.equals(screenMode)) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }
}
