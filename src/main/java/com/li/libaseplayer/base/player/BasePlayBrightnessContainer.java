/*
 * Shows a brightness panel over the player and turns a vertical drag distance into window
 * brightness for the hosting Activity. Subclasses must assign anchorView and brightnessBar in
 * initView, which every constructor calls. show positions the panel and records the player height
 * used to scale drags. changeBrightness is then called repeatedly during one gesture. hide ends
 * the gesture by clearing the stored starting brightness.
 */
package com.li.libaseplayer.base.player;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public abstract class BasePlayBrightnessContainer extends RelativeLayout {
    // 亮度控制
    protected View anchorView;
    protected ProgressBar brightnessBar;
    protected int anchorHeight;
    /**
     * Brightness at the start of the current gesture; -1 means none has been captured yet, so the
     * next changeBrightness reads it afresh.
     */
    protected float originalBrightness = -1.0f;

    public BasePlayBrightnessContainer(Context context) {
        super(context);
        initView();
    }

    public BasePlayBrightnessContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BasePlayBrightnessContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract void initView();

    /**
     * 显示亮度控制器
     */
    public void show(View playerView, PlayerTypes.ScreenMode mode) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.anchorView.getLayoutParams();
        switch (mode) {
            case FULLSCREEN:
            case VERTICAL:
                // Full screen and vertical modes place the anchor 35dp below the status bar; other
                // modes use 5dp, adding the status bar height only when the status bar is shown.
                layoutParams.topMargin = ScreenUtils.dp2px(35) + ScreenUtils.getStatusBarHeight();
                break;
            default:
                if (ScreenUtils.isStatusBarHidden()) {
                    layoutParams.topMargin = ScreenUtils.dp2px(5);
                } else {
                    layoutParams.topMargin = ScreenUtils.dp2px(5) + ScreenUtils.getStatusBarHeight();
                }
                break;
        }
        this.anchorView.requestLayout();
        brightnessBar.setMax(100);
        // The player height is the drag distance that equals a full 0-to-1 brightness change in
        // changeBrightness.
        anchorHeight = playerView.getHeight();
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏亮度控制器
     */
    public void hide() {
        originalBrightness = -1.0f;
        setVisibility(View.INVISIBLE);
    }

    //改变亮度，并由影响显示进度
    public void changeBrightness(Context context, float offset){
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }

        // A window value of zero or below (the default -1 means follow the system setting) falls
        // back to the system setting, so the drag starts from the brightness currently in effect.
        if (originalBrightness < 0.0f) {
            originalBrightness = window.getAttributes().screenBrightness;
            if (originalBrightness <= 0.0f) {
                originalBrightness = getBrightness();
            }
        }
        WindowManager.LayoutParams attr = window.getAttributes();
        // The offset is measured from the gesture start, not from the last call: start 0.5, height
        // 400 and offset 100 give 0.75 and progress 75. The lower clamp of 0.01 keeps the screen
        // from going fully dark.
        attr.screenBrightness = originalBrightness + offset / anchorHeight;
        if (attr.screenBrightness > 1.0f) {
            attr.screenBrightness = 1.0f;
        } else if (attr.screenBrightness < 0.01f) {
            attr.screenBrightness = 0.01f;
        }
        int progress = (int) (attr.screenBrightness * 100f);
        brightnessBar.setProgress(progress);
        window.setAttributes(attr);
    }

    // 获取系统设置的亮度，无效时返回 0.6
    public float getBrightness() {
        float brightness;
        try {
            // The system setting is on a 0–255 scale, so 153 becomes 0.6; any failure or
            // out-of-range result yields the 0.6 default.
            brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
        } catch (Exception e) {
            e.printStackTrace();
            brightness = -1.0f;
        }
        if (brightness >= 0 && brightness <= 1) {
            return brightness;
        }
        return 0.6f;
    }

}
