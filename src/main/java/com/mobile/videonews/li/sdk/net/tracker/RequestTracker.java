package com.mobile.videonews.li.sdk.net.tracker;

import java.util.HashSet;
import java.util.Set;

/**
 * Keys of the requests still wanted: a cancelled request's late result is dropped.
 */
public class RequestTracker {

    private static int counter = 0;
    private static final Set<Integer> active = new HashSet<>();

    public static synchronized Integer register() {
        counter++;
        active.add(counter);
        return counter;
    }

    public static synchronized void cancel(Integer key) {
        active.remove(key);
    }

    public static synchronized boolean isActive(Integer key) {
        return active.contains(key);
    }
}
