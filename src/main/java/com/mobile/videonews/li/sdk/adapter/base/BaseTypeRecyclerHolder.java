/*
 * Typed holder: each subclass receives one item of type T through bindData and fills its views
 * from it.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

public abstract class BaseTypeRecyclerHolder<T> extends BaseRecyclerHolder {

    /**
     * 根据不同item类型，绑定数据
     * 子类实现
     */
    public abstract void bindData(T curData);

    public BaseTypeRecyclerHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
