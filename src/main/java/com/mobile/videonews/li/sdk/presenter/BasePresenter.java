/*
 * Base presenter contract: subclasses supply a cache key and a protocol instance for a given
 * class. Two nested callback shapes carry string, list, error or object results.
 */
package com.mobile.videonews.li.sdk.presenter;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.List;

public abstract class BasePresenter {

    public abstract String getCacheKey();

    public abstract BaseProtocol createProtocol(Class protocolClass);

    public interface ListCallback {

        void onStringResult(String text, boolean text_calculated);

        void onListResult(List<Object> result, boolean text_calculated);
    }

    public interface ProtocolCallback {

        void onError2(String message);

        void onSuccess(Object result);
    }
}
