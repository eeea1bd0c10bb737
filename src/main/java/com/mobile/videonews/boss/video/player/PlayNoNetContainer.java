/*
 * LinearLayout that inflates the no-network layout into itself from every constructor. Click
 * listeners go to the inner view ll_layout_li_no_net rather than to the container.
 */
package com.mobile.videonews.boss.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.videonews.boss.video.R;

public class PlayNoNetContainer extends LinearLayout {
    private ImageView noNetImage;
    public PlayNoNetContainer(Context context) {
        super(context);
        initView(context);
    }

    public PlayNoNetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayNoNetContainer(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View.inflate(context, R.layout.layout_no_net_container, this);
    }

    /**
     * Setting a listener on the container reaches only the inner view. The lookup needs the layout
     * from initView, which every constructor inflates first.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        findViewById(R.id.ll_layout_li_no_net).setOnClickListener(listener);
    }
}
