/*
 * Records where a view sits on screen, in window coordinates, as an x and y origin plus a width
 * and height. It also carries a name position as floats that only the setters fill. initBean fills
 * the rectangle from a view, or from the screen width when there is no view.
 */
package com.mobile.videonews.boss.video.bean;

import android.view.View;

import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.io.Serializable;

public class RectBean implements Serializable {
    private int x;
    private int y;
    private int width;
    private int height;
    private float nameX;
    private float nameY;

    public int getHeight() {
        return height;
    }

    /**
     * Bottom edge from the stored origin, for example y 200 plus height 300 gives 500.
     */
    public int getInitBottom() {
        return y + height;
    }

    public float getNameX() {
        return nameX;
    }

    public float getNameY() {
        return nameY;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public RectBean initBean(View view) {
        if (view == null) {
            // 无 view 时按全屏宽、16:9 高度处理
            setX(0);
            setY(0);
            setWidth(ScreenUtils.getScreenWidth());
            // Multiplying before dividing keeps integer precision, for example a width of 1080
            // gives 9720 / 16 = 607, with the fraction dropped.
            setHeight(ScreenUtils.getScreenWidth() * 9 / 16);
        } else {
            int[] location = new int[2];
            // getLocationInWindow writes x into index 0 and y into index 1 of the two-element
            // array.
            view.getLocationInWindow(location);
            setX(location[0]);
            setY(location[1]);
            setWidth(view.getWidth());
            setHeight(view.getHeight());
        }
        return this;
    }

    public RectBean initTopicBean(View view) {

        return this;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNameX(float nameX) {
        this.nameX = nameX;
    }

    public void setNameY(float nameY) {
        this.nameY = nameY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public RectBean() {

    }

    /**
     * Fills the fields at once through initBean, so a null view gives the full-width, 16:9 default
     * rectangle.
     */
    public RectBean(View item) {
        initBean(item);
    }
}
