/*
 * Tag page built on BaseUserFrag. The follow button uses the collected and collect strings, and
 * follow taps and resumes call the presenter's collect methods with the user id and follow state
 * from followInfo. The list comes from a FollowTagContLoader, and initData also calls onUrlChanged
 * with "0".
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.constants.ListActionEvent;
import com.mobile.videonews.boss.video.contlist.FollowTagContLoader;
import com.mobile.videonews.boss.video.contlist.ListContPresenter;

public class TagFrag2 extends BaseUserFrag {

    @Override
    public void initData() {
        super.initData();
        setFollowTextRes(R.string.collected, R.string.person_home_collect);
        onUrlChanged("0");
    }


    @Override
    protected void onResumeTag(String userId, String tag) {
        // Runs the base handling first; the cast below relies on createPresenter having produced a
        // ListContPresenter.
        super.onResumeTag(userId, tag);
        ((ListContPresenter) presenter).resumeCollectIfPending(followInfo.getUserId(), followInfo.getIsFollow());
    }

    @Override
    protected void onFollowClick(String followStr, String unFollowStr) {
        super.onFollowClick(followStr, unFollowStr);
        ((ListContPresenter) presenter).toggleCollect(followInfo.getUserId(), followInfo.getIsFollow());
    }

    @Override
    public String getListTag() {
        if (TextUtils.isEmpty(pageTag)) {
            // The tag is built once from the "tag_page_" prefix and reused while pageTag stays
            // non-empty.
            pageTag = ListActionEvent.appendTimestamp("tag_page_");
        }
        return pageTag;
    }


    @Override
    public ListContPresenter createPresenter() {
        // followInfo must be set before this runs, since the loader takes its user id; the
        // loader's container is layout_li_refresh.
        return new FollowTagContLoader(getContext(), this, followInfo.getUserId()) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) TagFrag2.this.findViewById(R.id.layout_li_refresh);
            }
        };
    }


}
