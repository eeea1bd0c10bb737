/*
 * Holds a single lazily created VideoPlayer for the main video, given its own one-thread executor
 * so its start and stop tasks run in order.
 */
package com.melsanor.player;

import java.util.concurrent.Executors;

/**
 * 主视频播放器
 */
public class PrimaryVideoPlayer extends VideoPlayer{
    private static PrimaryVideoPlayer instance;
    synchronized static public PrimaryVideoPlayer getInstance() {
        if (instance == null) {
            instance = new PrimaryVideoPlayer();
            instance.executor = Executors.newFixedThreadPool(1);
        }
        return instance;
    }
}
