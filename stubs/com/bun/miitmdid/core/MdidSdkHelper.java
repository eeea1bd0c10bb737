package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's helper (vendor AAR, not served): hands on to {@link MdidSdk};
 * the log switch is ignored.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
