/*
 * Puts a horizontal ProgressBar inside a LuaView container so Lua scripts can drive it through the
 * LiLuaUDProgressView that createUserdata returns. The two theme setters each replace the bar's
 * progress drawable with a two-layer drawable: a background, plus a foreground clipped from the
 * left according to progress. One variant builds the layers from image files and the other from
 * solid rounded colours.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDProgressView;
import ad.li.project.jzw.com.liadlibrary.Util.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import f.b.a.j.h.s;
import f.b.a.k.w;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.view.l;
import licom.taobao.luaview.view.p.e_2;

public class LiLuaProgressView extends l implements e_2 {


    private ProgressBar mProgressBar;

    public LiLuaProgressView(Globals globals, LuaValue initParams, Varargs attr) {
        super(globals, initParams, attr);
        // mProgressBar is only assigned here, after the superclass constructor returns;
        // getProgress, setProgress and the theme setters all need it non-null.
        init();
    }

    @Override
    public s createUserdata(Globals globals, LuaValue initParams, Varargs attr) {
        return new LiLuaUDProgressView(this, globals, initParams, attr);
    }

    private void init() {
        // The horizontal style attribute is what makes this a determinate bar; a ProgressBar built
        // without it shows the indeterminate spinner.
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams layoutParams = w.a();
        addView(mProgressBar, layoutParams);
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * ProgressBar clamps the value to 0..max, and max defaults to 100, so for example 150 shows as
     * full.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setProgressImageTheme(String progressAssetbundlePath, String backgroundAssetbundlePath) {
        Bitmap backgroundBitmap = Utils.getBitmapFromPath(backgroundAssetbundlePath);
        Bitmap progressBitmap = Utils.getBitmapFromPath(progressAssetbundlePath);
        // If either image fails to load, the method returns early and the bar keeps whatever
        // drawable it had before.
        if (backgroundBitmap == null || progressBitmap == null)
            return;

        BitmapDrawable backgroundBmpDrawables = new BitmapDrawable(backgroundBitmap);//背景
        BitmapDrawable progregssBitmapDrawables = new BitmapDrawable(progressBitmap);//进度条
        // ProgressBar sets this layer's level to progress/max scaled to 0..10000, and the
        // ClipDrawable shows that share of its width from the left; for example, progress 30 of
        // 100 gives level 3000, which shows the left 30%.
        ClipDrawable clipDrawable = new ClipDrawable(progregssBitmapDrawables, Gravity.LEFT, ClipDrawable.HORIZONTAL);//图片
        Drawable[] drawables = new Drawable[]{backgroundBmpDrawables, clipDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // ProgressBar finds its layers by these two ids; without the progress id, the clip layer
        // would never get its level updated.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        mProgressBar.setProgressDrawable(layerDrawable);
    }

    public void setProgressTheme(int progressColor, int backgroundColor, float progressHeight) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // progressHeight is used only as the corner radius for both layers; nothing here sets the
        // bar's actual height.
        backgroundDrawable.setCornerRadius(progressHeight);
        backgroundDrawable.setColor(backgroundColor);

        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setCornerRadius(progressHeight);
        progressDrawable.setColor(progressColor);

        // The clip cuts the rounded fill at the current level, so a partly filled bar has a
        // straight right edge.
        ClipDrawable clip = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, clip});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        mProgressBar.setProgressDrawable(layerDrawable);
    }
}
