package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's switch callback (not served).
 */
public interface IUmengCallback {

    void onSuccess();

    void onFailure(String code, String message);
}
