package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the pull-to-refresh library's load-more listener (not served): called when the
 * list or page reaches its end, or the footer is tapped.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
