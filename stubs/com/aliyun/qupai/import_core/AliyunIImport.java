package com.aliyun.qupai.import_core;

import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): importing videos and images into a new editing project (ImportImpl implements
 * it). Ids come from the add calls; times are in ms.
 */
public interface AliyunIImport {
    int addImage(String path, long fadeDuration, long duration, AliyunDisplayMode mode);

    int addVideo(String path, long startTime, long endTime, long fadeDuration, AliyunDisplayMode mode);

    int addVideo(String path, long fadeDuration, AliyunDisplayMode mode);

    String generateProjectConfigure();

    void removeMedia(int id);

    void removeVideo(String path) throws IllegalAccessException;

    void setVideoParam(AliyunVideoParam videoParam);

    void swap(int index1, int index2);
}
