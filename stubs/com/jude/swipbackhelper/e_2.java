package com.jude.swipbackhelper;

/**
 * Stand-in for the swipe-back library's swipe listener (obfuscated name, com.jude.swipbackhelper is
 * not served). a(): a touch went down where a swipe may start; b(): the swipe started;
 * a(percent, direction, dragging): the page moved (percent of its size, dragging while under the
 * finger); c(): the swipe ended with the page back in place.
 */
public interface e_2 {

    void a();

    void b();

    void a(float percent, int direction, boolean dragging);

    void c();
}
