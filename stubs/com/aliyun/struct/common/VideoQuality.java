package com.aliyun.struct.common;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): output quality (its ordinal goes into the project).
 */
public enum VideoQuality {
    HIGH,
    MEDIUM,
    LOW
}
