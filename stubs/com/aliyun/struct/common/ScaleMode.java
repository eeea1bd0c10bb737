package com.aliyun.struct.common;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): how the output is scaled to the canvas (its ordinal goes into the project).
 */
public enum ScaleMode {
    FILL,
    CROP
}
