package com.aliyun.common.gl;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): the lock held while the GL renderer's native objects are used or released.
 */
public class GLCore {
    public static final Object sReleaseLocker = new Object();
}
