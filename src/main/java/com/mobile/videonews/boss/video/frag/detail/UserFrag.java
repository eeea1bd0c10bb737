/*
 * User page built on BaseUserFrag. The follow button uses the followed and follow strings, and
 * follow taps and resumes call the presenter's follow methods with the user id and follow state
 * from followInfo. The list comes from a FollowUserContLoader.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.constants.ListActionEvent;
import com.mobile.videonews.boss.video.contlist.FollowUserContLoader;
import com.mobile.videonews.boss.video.contlist.ListContPresenter;

public class UserFrag extends BaseUserFrag {

    @Override
    public void initData() {
        super.initData();
        setFollowTextRes(R.string.followed, R.string.follow);
    }

    @Override
    protected void onResumeTag(String userId, String tag) {
        // Runs the base handling first, then gives the presenter the user id and current follow
        // state.
        super.onResumeTag(userId, tag);
        ((ListContPresenter) presenter).resumeFollowIfPending(followInfo.getUserId(), followInfo.getIsFollow());
    }

    @Override
    protected void onFollowClick(String followStr, String unFollowStr) {
        super.onFollowClick(followStr, unFollowStr);
        ((ListContPresenter) presenter).toggleFollow(followInfo.getUserId(), followInfo.getIsFollow());
    }

    @Override
    public String getListTag() {
        if (TextUtils.isEmpty(pageTag)) {
            // The tag is built once from the "user_page_" prefix and reused while pageTag stays
            // non-empty.
            pageTag = ListActionEvent.appendTimestamp("user_page_");
        }
        return pageTag;
    }


    @Override
    public ListContPresenter createPresenter() {
        // followInfo must be set before this runs, since the loader takes its user id; the
        // loader's container is layout_li_refresh.
        return new FollowUserContLoader(getContext(), this, followInfo.getUserId()) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) UserFrag.this.findViewById(R.id.layout_li_refresh);
            }
        };
    }

}
