/*
 * Base class for card holders that wrap an existing item view. Every constructor chains to the
 * four-argument one, which stores the fields and then calls initLayout and then applySize.
 * Subclasses therefore look up their child views in initLayout and size them in applySize, all
 * before their own constructor body runs.
 */
package com.mobile.videonews.boss.video.adapter.base.d;

import android.view.View;

/**
 * 描述：列表可视对象默认holder
 */
public abstract class AbstractCardHolder {

    public static final int DEFAULT_STYLE = 0;

    protected View itemView;

    /**
     * 布局类型
     */
    protected int layoutType;

    /**
     * 是否为紧凑样式
     */
    protected boolean compact;

    /**
     * 布局样式
     */
    protected int style;

    /**
     * Arguments that are left out default to DEFAULT_STYLE (0) for layoutType and style, and to
     * false for compact.
     */
    protected AbstractCardHolder(View itemView) {
        this(itemView, DEFAULT_STYLE, DEFAULT_STYLE);
    }

    protected AbstractCardHolder(View itemView, int layoutType) {
        this(itemView, layoutType, DEFAULT_STYLE);
    }

    protected AbstractCardHolder(View itemView, int layoutType, int style) {
        this(itemView, layoutType, style, false);
    }

    protected AbstractCardHolder(View itemView, int layoutType, boolean compact) {
        this(itemView, layoutType, DEFAULT_STYLE, compact);
    }

    protected AbstractCardHolder(View itemView, int layoutType, int style, boolean compact) {
        this.itemView = itemView;
        this.layoutType = layoutType;
        this.style = style;
        this.compact = compact;

        // These run from the superclass constructor, so fields a subclass assigns in its own
        // constructor or field initializers still hold their default values inside initLayout and
        // applySize.
        initLayout();
        applySize();
    }

    protected View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Binds with DEFAULT_STYLE as the index.
     */
    public void bind(Object object) {
        bindData(DEFAULT_STYLE, object);
    }
    /**
     * 初始化布局
     */
    protected abstract void initLayout();

    /**
     * 在这里进行数据绑定
     */
    public abstract void bindData(int index, Object object);

    /**
     * 是否显示，如果为false，不可见
     */
    public abstract void setVisible(boolean bShow);

    /**
     * 在这里设置大小
     */
    protected abstract void applySize();
}
