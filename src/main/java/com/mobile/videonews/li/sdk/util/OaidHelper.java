/*
 * Fetches the OAID, VAID and AAID device identifiers through the Mdid SDK and hands them to a
 * single OaidCallback. fetchIds marks the helper busy and starts the SDK with this object as its
 * listener, and the SDK later calls OnSupport, which clears busy and reports the ids, or empty
 * strings when none are available. For the listed init return codes, fetchIds itself reports empty
 * ids straight away. setCallback must be called before fetchIds for any result to be delivered,
 * and fetchIds calls made while busy is set are ignored.
 */
package com.mobile.videonews.li.sdk.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    private Context context;
    private OaidCallback callback;
    /**
     * Set when a fetch starts and cleared in OnSupport or on an immediate init failure; while it
     * is set, fetchIds returns at once.
     */
    private boolean busy;

    public OaidHelper(Context context) {
        this.context = context;
    }

    /**
     * 通过MdidSdkHelper初始化sdk 返回errorCode
     *
     * @return
     */
    private int initMdidHelper(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * 通过MdidSdk初始化sdk 返回errorCode
     *
     * @return
     */
    private int initMdidSdk(Context context) {
        MdidSdk mdidSdk = new MdidSdk();
        return mdidSdk.InitSdk(context, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // busy is cleared first, so the callback itself may start a new fetch.
        busy = false;

        if (idSupplier == null) {
            if (callback != null) {
                callback.onIdsReceived("", "", "");
            }
            return;
        }

        //支持获取的OAID
        String oaid = idSupplier.getOAID();
        //厂商自定义ID -> vender device id
        String vaid = idSupplier.getVAID();
        //应用自定义ID -> app device id
        String aaid = idSupplier.getAAID();
        // The supplier is shut down only after all three ids have been read from it.
        idSupplier.shutDown();
        if (callback != null) {
            // When identifiers are unsupported, three empty strings are reported instead of the
            // supplier's values.
            if (isSupport) {
                callback.onIdsReceived(oaid, vaid, aaid);
            } else {
                callback.onIdsReceived("", "", "");
            }
        }
    }

    public void setCallback(OaidCallback callback) {
        this.callback = callback;
    }

    public void fetchIds(Context context) {
        if (busy) {
            return;
        }
        busy = true;
        System.currentTimeMillis();
        // The helper registers this object as the listener, so results arrive later through
        // OnSupport.
        int ret = initMdidHelper(context);
        System.currentTimeMillis();
        // 这些错误码表示初始化失败，不会再有回调，直接返回空id
        if (ret == 1008612 || ret == 1008613 || ret == 1008611 || ret == 1008615) {
            busy = false;
            if (callback != null) {
                callback.onIdsReceived("", "", "");
            }
        }
        Log.e("aaaaaa", ("return value: " + ret));
    }

    public interface OaidCallback {
        void onIdsReceived(@NonNull String oaid, @NonNull String vaid, @NonNull String aaid);
    }
}
