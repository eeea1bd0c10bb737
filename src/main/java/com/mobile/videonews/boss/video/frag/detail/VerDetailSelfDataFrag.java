/*
 * Sets up a vertical detail page whose list is driven by a TagContListPresenter. initData passes
 * the fragment's arguments and any items already in the adapter to that presenter and starts a
 * load. Leaving the page starts another load with no seed items.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.contlist.ContDetailPresenter;
import com.mobile.videonews.boss.video.contlist.TagContListPresenter;

import java.util.List;

public class VerDetailSelfDataFrag extends VerDetailFrag {

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments only the base initData runs, and the presenter is neither configured
        // nor asked to load.
        if (bundle == null) {
            return;
        }
        ((TagContListPresenter)presenter).setTagOrder(bundle.getString("tagId"));
        ((TagContListPresenter)presenter).setTagId(getListTag());
        // 列表已有数据时一并交给presenter
        List<Object> itemDataBeenList = null;
        // Adapter items are passed only when there is at least one, so an empty or missing list
        // leaves the argument null.
        if (adapter != null && adapter.getItems() != null && adapter.getItemCount() > 0) {
            itemDataBeenList = adapter.getItems();
        }
        ((TagContListPresenter)presenter).loadContList(true, itemDataBeenList);
    }


    @Override
    protected ContDetailPresenter createPresenter() {
        // The layout_root view is the container the presenter draws into, and the casts to
        // TagContListPresenter elsewhere rely on this presenter type.
        return new TagContListPresenter(getContext(), this, contInfo) {

            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findViewById(R.id.layout_root);
            }
        };
    }

    @Override
    protected void reportPageExit() {
        ((TagContListPresenter)presenter).loadContList(false, null);
    }

}
