/*
 * Pull handler for LiveCommentFrag. PlayRefreshGuard is an inner class of
 * BasePlayRecyclerFragment, so frag.super() binds it to the fragment, and a(frame) sets the
 * presenter's show-loading flag when a presenter exists.
 */
package com.mobile.videonews.boss.video.frag.detail;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.li.libaseplayer.base.BasePlayRecyclerFragment;

class LiveCommentRefreshListener extends BasePlayRecyclerFragment.PlayRefreshGuard {

    final LiveCommentFrag fragment;

    LiveCommentRefreshListener(LiveCommentFrag frag) {
        frag.super();
        fragment = frag;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        if (null != fragment.presenter) {
            fragment.presenter.setShowLoading(true);
        }
    }
}
