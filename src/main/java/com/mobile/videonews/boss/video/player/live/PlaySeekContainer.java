/*
 * Seek overlay for the live player that only supplies its own layout. initView inflates the live
 * seek layout and assigns the progress container, time label and seek bar fields inherited from
 * BasePlaySeekContainer.
 */
package com.mobile.videonews.boss.video.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.li.libaseplayer.base.player.BasePlaySeekContainer;
import com.mobile.videonews.boss.video.R;

public class PlaySeekContainer extends BasePlaySeekContainer {

    public PlaySeekContainer(Context context) {
        super(context);
    }

    public PlaySeekContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaySeekContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated directly into this container, so the three lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.live_layout_li_play_seek_container, this);
        progressContainer = findViewById(R.id.ll_seek_container);
        timeText = (TextView) findViewById(R.id.tv_seek_container_time);
        seekBar = (SeekBar) findViewById(R.id.sk_bar_seek_container_progress);
    }

}
