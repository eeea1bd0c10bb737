/*
 * Concrete list presenter that keeps the base behaviour unchanged and supplies neither a protocol
 * nor a cache key.
 */
package com.mobile.videonews.boss.video.list.base;

import android.content.Context;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

public class DefaultListPresenter extends BaseListPresenter {


    /**
     * 构造函数
     */
    public DefaultListPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

}
