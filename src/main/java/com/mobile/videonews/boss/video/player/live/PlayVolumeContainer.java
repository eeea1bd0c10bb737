/*
 * Volume overlay for the live player, built on the inherited volume container. show places the
 * anchor with the same mode-based top margins as the brightness overlay. It loads the bar's range
 * and position from the VolumeManager singleton, then makes the overlay visible. setVolume lets
 * the base class apply the change, then picks the mute or normal icon from VolumeManager's volume
 * afterwards. initView fills the inherited anchorView, volumeBar and volumeIcon fields.
 */
package com.mobile.videonews.boss.video.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerTypes;
import com.li.libaseplayer.base.VolumeManager;
import com.li.libaseplayer.base.player.BasePlayVolumeContainer;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class PlayVolumeContainer extends BasePlayVolumeContainer {

    public PlayVolumeContainer(Context context) {
        super(context);
    }

    public PlayVolumeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayVolumeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show(PlayerTypes.ScreenMode screenMode) {
        // FULLSCREEN and VERTICAL use 55dp. Other modes use 5dp on a pad and 25dp otherwise. The
        // cast requires the anchor's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams volumeParams = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        switch (screenMode) {
            case FULLSCREEN:
            case VERTICAL:
                volumeParams.topMargin = ScreenUtils.dp2px(55);
                break;
            default:
                if (ScreenUtils.isPad()) {
                    volumeParams.topMargin = ScreenUtils.dp2px(5);
                } else {
                    volumeParams.topMargin = ScreenUtils.dp2px(25);
                }
                break;
        }
        anchorView.requestLayout();
        // The max is set before the progress because ProgressBar clamps progress to its current
        // max. A volume above the old max would otherwise be cut short.
        volumeBar.setMax(VolumeManager.getInstance().getMaxVolume());
        volumeBar.setProgress(VolumeManager.getInstance().getVolume());
        setVisibility(VISIBLE);
    }

    @Override
    public void setVolume(float newVolume) {
        super.setVolume(newVolume);
        // The icon follows VolumeManager's volume read after super.setVolume, not newVolume. A
        // manager volume of 0 shows the mute icon, and any other value shows the volume icon.
        if (VolumeManager.getInstance().getVolume() == 0) {
            volumeIcon.setImageResource(R.drawable.top_mute);
        } else {
            volumeIcon.setImageResource(R.drawable.top_volume);
        }
    }

    @Override
    protected void initView() {
        // show() and setVolume() dereference anchorView, volumeBar and volumeIcon, so all
        // three must be assigned here.
        LayoutInflater.from(getContext()).inflate(R.layout.live_layout_li_play_volume_container, this);
        anchorView = findViewById(R.id.rl_volume_container);
        volumeBar = (ProgressBar) findViewById(R.id.progress_bar_volume_container_seek);
        volumeIcon = (ImageView) findViewById(R.id.iv_volume_container_add);
    }

}
