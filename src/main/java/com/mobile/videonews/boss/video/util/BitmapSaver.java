package com.mobile.videonews.boss.video.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mobile.videonews.boss.video.storage.StoragePaths;

/**
 * Saves a laid-out view as a JPEG in the image directory.
 */
public class BitmapSaver {

    /**
     * Draws the view at its laid-out size, writes [width, height] into size and returns the full
     * path of the saved file (null when it can't be written).
     */
    public static String saveViewBitmap(View view, String name, int[] size) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        size[0] = bitmap.getWidth();
        size[1] = bitmap.getHeight();
        String path = FrescoImageUtil.saveBitmap(bitmap, StoragePaths.getImageDir(), name, true);
        bitmap.recycle();
        return path;
    }
}
