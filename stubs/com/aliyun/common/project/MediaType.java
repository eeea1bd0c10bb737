package com.aliyun.common.project;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): what a clip holds.
 */
public enum MediaType {
    ANY_VIDEO_TYPE,
    ANY_IMAGE_TYPE
}
