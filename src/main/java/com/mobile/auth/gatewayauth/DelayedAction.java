/*
 * Runs a callback once after a delay on a given Looper's thread unless it is cancelled first, and
 * tells callers whether the cancel came before the callback. schedule posts a wrapper task to a
 * Handler. The wrapper, cancel and tryCancel all lock this object, so checking cancelled, setting
 * fired and running the callback happen as one step that no cancel can interleave with.
 */
package com.mobile.auth.gatewayauth;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public class DelayedAction {
    /**
     * Set just before the callback runs and never reset, so it stays true even if the callback
     * throws.
     */
    private AtomicBoolean fired = new AtomicBoolean(false);
    private Runnable callback;
    private volatile boolean cancelled = false;
    private long delayMillis;
    private Handler handler;
    private Runnable postedTask;

    public DelayedAction(long delayMillis, Runnable callback) {
        this(delayMillis, callback, Looper.getMainLooper());
    }

    public DelayedAction(long delayMillis, Runnable callback, Looper looper) {
        this.delayMillis = delayMillis;
        this.callback = callback;
        this.handler = new Handler(looper);
    }

    public void schedule() {
        try {
            // A null callback or a delay of zero or less posts nothing, so the callback never runs
            // and isFired stays false. cancel nulls the callback, so a schedule after cancel also
            // posts nothing.
            if (this.callback != null && this.delayMillis > 0) {
                this.postedTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (DelayedAction.this) {
                                // The flag is checked under the lock, so a cancel that took the
                                // lock first stops the callback even if removeCallbacks was too
                                // late to drop the task.
                                if (!DelayedAction.this.cancelled) {
                                    DelayedAction.this.fired.set(true);
                                    DelayedAction.this.callback.run();
                                }
                            }
                        } catch (Throwable e) {
                            try {
                                ExceptionProcessor.processException(e);
                            } catch (Throwable th) {
                                ExceptionProcessor.processException(th);
                            }
                        }
                    }
                };
                this.handler.postDelayed(this.postedTask, this.delayMillis);
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }

    public synchronized void cancel() {
        try {
            // Calling this again does no harm: the flag stays true, and the task and callback are
            // already null.
            this.cancelled = true;
            if (this.postedTask != null) {
                this.handler.removeCallbacks(this.postedTask);
            }
            this.callback = null;
            this.postedTask = null;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }

    public boolean isFired() {
        try {
            return this.fired.get();
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return false;
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
                return false;
            }
        }
    }

    /** Cancels the pending action; returns true only if it had not fired yet. */
    public synchronized boolean tryCancel() {
        try {
            // XOR with true negates, so fired == false gives true. A cancelled task never sets
            // fired, so a second tryCancel after one that won also returns true.
            boolean notFired = isFired() ^ true;
            cancel();
            return notFired;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return false;
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
                return false;
            }
        }
    }
}
