/*
 * Wraps a DestroyInfo as the response's data object. invalidate() creates a blank DestroyInfo when
 * data is absent and then normalizes it, so getData() is non-null afterwards.
 */
package com.mobile.videonews.boss.video.net.http.protocol.destroy;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 *
 * 注销信息
 *
 */

public class DestroyProtocol extends BaseProtocol {

    private DestroyInfo data;

    public DestroyInfo getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new DestroyInfo();
        }
        data.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setData(DestroyInfo data) {
        this.data = data;
    }
}
