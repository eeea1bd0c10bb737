package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in: the obfuscated name under which the app also uses {@link OnLoadMoreListener}; its
 * a() is the load-more call.
 */
public interface e_2 extends OnLoadMoreListener {

    void a();

    @Override
    default void loadMore() {
        a();
    }
}
