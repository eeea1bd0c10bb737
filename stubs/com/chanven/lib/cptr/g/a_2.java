package com.chanven.lib.cptr.g;

/**
 * Stand-in for the pull-to-refresh library's pull indicator (obfuscated name, not served), as the
 * header callbacks see it: c() is the header's current offset in pixels. Implemented by
 * {@link com.chanven.lib.cptr.pull.PullHandler}.
 */
public interface a_2 {

    int c();
}
