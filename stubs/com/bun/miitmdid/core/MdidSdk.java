package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK (device-id service, vendor AAR, not served): a device without the
 * service. InitSdk answers at once that ids are not supported, with a supplier of empty ids, and
 * returns 0 (the request was taken).
 */
public class MdidSdk {

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public String getVAID() {
                    return "";
                }

                @Override
                public String getAAID() {
                    return "";
                }

                @Override
                public void shutDown() {
                }
            });
        }
        return 0;
    }
}
