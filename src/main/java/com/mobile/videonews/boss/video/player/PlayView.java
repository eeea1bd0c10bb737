/*
 * LiPlayView subclass that adds nothing: each constructor and initTextureView pass straight to the
 * base, so it behaves as LiPlayView does.
 */
package com.mobile.videonews.boss.video.player;

import android.content.Context;
import android.util.AttributeSet;

import com.melsanor.player.view.LiPlayView;

public class PlayView extends LiPlayView {

    public PlayView(Context context) {
        super(context);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initTextureView() {
        super.initTextureView();
    }
}
