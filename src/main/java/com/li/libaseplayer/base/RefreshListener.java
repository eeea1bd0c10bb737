/*
 * Pull-to-refresh handler for the play list. It inherits the guard that blocks refresh while the
 * player is attached or touched, and on refresh start reports playback complete and shows loading.
 */
package com.li.libaseplayer.base;

import com.chanven.lib.cptr.PtrFrameLayout;

class RefreshListener extends BasePlayRecyclerFragment.PlayRefreshGuard {
    final BasePlayRecyclerFragment fragment;

    RefreshListener(BasePlayRecyclerFragment fragment) {
        // The qualified super call is needed because PlayRefreshGuard is an inner class bound to a
        // fragment instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (fragment.playListener != null) {
            fragment.playListener.onCompleted();
        }
        if (fragment.presenter != null) {
            fragment.presenter.setShowLoading(true);
        }
    }
}
