/*
 * Lets Lua scripts read and style a LiLuaProgressView. Each method fetches the wrapped view and
 * forwards to it when present; otherwise it does nothing. The setters return this so that script
 * calls can chain.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.UD;

import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaProgressView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;

import f.b.a.j.h.s;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

/**
 * 功 能 描 述 : 百分比进度条
 */
public class LiLuaUDProgressView extends s<LiLuaProgressView> {
    public LiLuaUDProgressView(LiLuaProgressView view, org.luaj.vm2.Globals globals, LuaValue metatable, Varargs userValue) {
        super(view, globals, metatable, userValue);
    }

    /**
     * 获取当前的进度
     */
    public int getProgress() {
        LiLuaProgressView progressView = getView();
        if (progressView != null) {
            return progressView.getProgress();
        }

        // With no view the progress reads as 0, which cannot be told apart from a real progress of
        // 0.
        return 0;
    }

    /**
     * 设置百分比位置
     *
     * @param progress 百分比位置
     */
    public LiLuaUDProgressView setProgress(Integer progress) {
        LiLuaProgressView progressView = getView();
        if (progressView != null) {
            progressView.setProgress(progress);
        }
        return this;
    }

    /**
     * 设置进度条的图片
     *
     * @param progressImage   进度图片路径
     * @param backgroundImage 背景图片路径
     */
    public LiLuaUDProgressView setProgressImageTheme(String progressImage, String backgroundImage) {
        LiLuaProgressView progressView = getView();
        if (progressView != null) {
            progressView.setProgressImageTheme(progressImage, backgroundImage);
        }
        return this;
    }

    /**
     * 设置进度条的颜色
     *
     * @param progressColor   进度颜色
     * @param backgroundColor 背景颜色
     * @param progressHeight  进度条高度，经 ScreenUtils.dp2px 换算后传给视图
     */
    public LiLuaUDProgressView setProgressTheme(Integer progressColor, Integer backgroundColor,
            float progressHeight) {
        LiLuaProgressView progressView = getView();
        if (progressView != null) {
            // Only the height passes through ScreenUtils.dp2px; both colors reach the view
            // unchanged.
            float progressHeightPx = ScreenUtils.dp2px(progressHeight);
            progressView.setProgressTheme(progressColor, backgroundColor, progressHeightPx);
        }
        return this;
    }
}
