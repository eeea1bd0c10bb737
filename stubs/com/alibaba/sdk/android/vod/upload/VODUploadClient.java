package com.alibaba.sdk.android.vod.upload;

/**
 * Stand-in for the Aliyun VOD upload SDK's client (vendor repository, not served).
 */
public interface VODUploadClient {

    void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback);

    void addFile(String filePath, String endpoint, String bucket, String object);

    void start();

    void stop();

    void pause();

    void resume();

    void clearFiles();
}
