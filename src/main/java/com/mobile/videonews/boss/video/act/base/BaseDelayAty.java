/*
 * Base activity whose initView inflates the layout each subclass names through getLayoutResId. It
 * also holds a presenter field for subclasses.
 */
package com.mobile.videonews.boss.video.act.base;

import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;

public abstract class BaseDelayAty extends BaseFragmentActivity {

    protected DefaultListPresenter presenter;

    @Override
    public void initView() {
        setContentView(getLayoutResId());
    }

    /**
     * 获取布局id
     */
    public abstract int getLayoutResId();
}
