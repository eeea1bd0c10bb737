/*
 * Queues each task's doRequest on one static pool of five threads shared by every runner. At most
 * five requests run at once, and later ones wait in the pool's queue.
 */
package com.mobile.li.mobilelog.core.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Task Runner
 * 
 * 
 */
public class TaskRunner {

	private static ExecutorService executor = Executors.newFixedThreadPool(5);

	private HttpTask task;

	public TaskRunner(HttpTask task) {
		this.task = task;
	}

	public void start() {
		executor.submit(new Runnable() {

			@Override
			public void run() {
				task.doRequest();
			}
		});
	}

}
