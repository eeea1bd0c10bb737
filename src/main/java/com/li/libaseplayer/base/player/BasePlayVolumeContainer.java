/*
 * Shows a volume panel and maps a horizontal drag across the screen to the shared VolumeManager
 * volume. Subclasses assign anchorView and volumeBar in initView. show positions the panel and
 * loads the current and maximum volume into the bar. setVolume is called repeatedly during one
 * gesture, measured against the volume captured on its first call. hide clears that captured value
 * so the next gesture starts fresh.
 */
package com.li.libaseplayer.base.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerTypes;
import com.li.libaseplayer.base.VolumeManager;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public abstract class BasePlayVolumeContainer extends RelativeLayout {
    // 音量相关成员
    protected View anchorView;
    protected ProgressBar volumeBar;
    protected ImageView volumeIcon;
    /**
     * Volume at the start of the current gesture; -1 means it has not been captured yet.
     */
    protected int volumeAtStart = -1;

    public BasePlayVolumeContainer(Context context) {
        super(context);
        initView();
    }

    public BasePlayVolumeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BasePlayVolumeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract void initView();

    /**
     * 显示音量控制器
     */
    public void show(PlayerTypes.ScreenMode mode) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        switch (mode) {
            case FULLSCREEN:
            case VERTICAL:
                p.topMargin = ScreenUtils.dp2px(35) + ScreenUtils.getStatusBarHeight();
                break;
            default:
                if (ScreenUtils.isStatusBarHidden()) {
                    p.topMargin = ScreenUtils.dp2px(5);
                } else {
                    p.topMargin = ScreenUtils.dp2px(5) + ScreenUtils.getStatusBarHeight();
                }
                break;
        }
        anchorView.requestLayout();
        volumeBar.setMax(VolumeManager.getInstance().getMaxVolume());
        volumeBar.setProgress(VolumeManager.getInstance().getVolume());
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏音量控制器
     */
    public void hide() {
        volumeAtStart = -1;
        setVisibility(View.INVISIBLE);
    }

    /**
     * 根据手势调整音量大小
     */
    public void setVolume(float offsetX) {
        if (volumeAtStart == -1) {
            volumeAtStart = VolumeManager.getInstance().getVolume();
            // A negative reading is stored as 0, which also keeps later calls in the same gesture
            // from capturing it again.
            if (volumeAtStart < 0) {
                volumeAtStart = 0;
            }
        }
        int maxVolume = VolumeManager.getInstance().getMaxVolume();
        // A drag across the full screen width spans the whole volume range. With width 1080, max
        // 15 and offsetX 540, the result truncates to 7, so a start of 5 becomes 12, and the total
        // is clamped to 0..max.
        int offset = (int) ((offsetX / ScreenUtils.getScreenWidth()) * (float) maxVolume);
        int finalVolume = offset + volumeAtStart;
        if (finalVolume > maxVolume) {
            finalVolume = maxVolume;
        } else if (finalVolume < 0) {
            finalVolume = 0;
        }
        VolumeManager.getInstance().setVolumeWithoutUi(finalVolume);
        // The bar re-reads the volume from VolumeManager instead of using finalVolume.
        volumeBar.setProgress(VolumeManager.getInstance().getVolume());
    }
}
