/*
 * Share panel that shows a title and an embedded PlayShareView. A tap on the panel itself reports
 * onContainerClick and then onContainerHide. setLiPlayContainerInterface hands the same callback
 * to the inner share view, so taps on share targets go straight to it. setShareName sets the title
 * and refreshes the share icons.
 */
package com.mobile.videonews.boss.video.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;

public class PlayShareContainer extends RelativeLayout implements View.OnClickListener {
    private PlayerViewCallback containerListener;
    private PlayShareView shareView;
    private TextView nameView;

    public PlayShareContainer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // With a non-null root, inflate attaches the layout and returns that root, so the click
        // listener is set on this container.
        LayoutInflater.from(context).inflate(R.layout.live_layout_li_play_share_container, this).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_share_container_name);
        shareView = (PlayShareView) findViewById(R.id.view_li_play_share);
    }

    public PlayShareContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayShareContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        // Click is reported before hide, and neither is called while no callback is set.
        if (null != containerListener) {
            containerListener.onContainerClick();
            containerListener.onContainerHide();
        }
    }

    public void setLiPlayContainerInterface(PlayerViewCallback containerListener) {
        this.containerListener = containerListener;
        // shareView must already exist, so this may only be called after construction.
        shareView.setLiPlayContainerInterface(this.containerListener);
    }

    public void setShareName(String name) {
        // The name is appended to a fixed prefix, so "News" shows as "分享 | News". The icons are
        // refreshed here so they match the current install state each time the panel is given a
        // name.
        nameView.setText("分享 | " + name);
        shareView.updateIcons();
    }


}
