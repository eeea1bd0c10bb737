package com.chanven.lib.cptr;

/**
 * Stand-in for the pull-to-refresh library's header UI callback (obfuscated name, not served).
 * a(frame): back to the initial state; b: a pull starts; d: the refresh begins; c: the refresh is
 * complete; a(frame, underTouch, status, indicator): the header moved.
 */
public interface d_2 {

    void a(PtrFrameLayout frame);

    void b(PtrFrameLayout frame);

    void c(PtrFrameLayout frame);

    void d(PtrFrameLayout frame);

    void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.g.a_2 indicator);
}
