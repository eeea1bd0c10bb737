package com.alibaba.sdk.android.vod.upload.model;

/**
 * Stand-in for the Aliyun VOD upload SDK's file entry (vendor repository, not served): the local
 * file and where it goes (endpoint, bucket, object key).
 */
public class UploadFileInfo {
    private final String filePath;
    private final String endpoint;
    private final String bucket;
    private final String object;

    public UploadFileInfo(String filePath, String endpoint, String bucket, String object) {
        this.filePath = filePath;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.object = object;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }
}
