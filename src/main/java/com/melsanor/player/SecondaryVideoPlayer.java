/*
 * Holds a second lazily created VideoPlayer, separate from the primary one, with its own
 * one-thread executor so the two players queue work independently.
 */
package com.melsanor.player;

import java.util.concurrent.Executors;

/**
 * 次视频播放器
 */
public class SecondaryVideoPlayer extends VideoPlayer{
    private static SecondaryVideoPlayer instance;
    synchronized static public SecondaryVideoPlayer getInstance() {
        if (instance == null) {
            instance = new SecondaryVideoPlayer();
            instance.executor = Executors.newFixedThreadPool(1);
        }
        return instance;
    }
}
