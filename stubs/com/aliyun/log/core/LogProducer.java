package com.aliyun.log.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): runs log tasks one at a time off the caller's thread.
 */
public class LogProducer {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
