package com.chanven.lib.cptr.header;

/**
 * Stand-in for the pull-to-refresh fork's header-change listener (obfuscated name, not served).
 * b(range, max): the header was pulled to range (max is the header's scale); f(): the header is
 * back to its initial state; A(): a refresh starts; L(): the refresh is done.
 */
public interface a_2 {

    void b(int range, int max);

    /**
     * Listeners that keep nothing to reset need not override this.
     */
    default void f() {
    }

    void A();

    void L();
}
