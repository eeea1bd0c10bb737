package com.aliyun.struct.common;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): how a clip fits the output frame (its ordinal goes into the project).
 */
public enum AliyunDisplayMode {
    FILL,
    CROP
}
