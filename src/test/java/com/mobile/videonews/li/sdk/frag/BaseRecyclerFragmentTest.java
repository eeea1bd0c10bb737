package com.mobile.videonews.li.sdk.frag;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerFragmentTest {

    /**
     * A list page of two rows a page, two pages long.
     */
    public static class PageFrag extends BaseRecyclerFragment {

        @Override
        public int getLayoutId() {
            return R.layout.frag_message;
        }

        @Override
        public void initListener() {
            ptrLayout = (PtrFrameLayout) findViewById(R.id.frame_frag_main);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_frag_main);
        }

        @Override
        public void initData() {
            presenter = new DefaultListPresenter(getActivity(), this) {
                private int page;

                @Override
                public void setShowLoading(boolean first) {
                    super.setShowLoading(first);
                    page = first ? 0 : page + 1;
                    List<Object> rows = new ArrayList<>();
                    rows.add("row" + (page * 2));
                    rows.add("row" + (page * 2 + 1));
                    title = page == 0 ? "next" : "";
                    onListResult(rows, false);
                }
            };
            super.initData();
        }

        @Override
        public void loadFirstData() {
            presenter.setShowLoading(true);
        }

        @Override
        public void onList(List<Object> result, boolean hasMore, boolean isRefresh, boolean isAll) {
            super.onList(result, hasMore, isRefresh, isAll);
            if (isRefresh) {
                adapter.clear();
            }
            adapter.setItems(result);
        }

        @Override
        public BaseRecyclerAdapter createAdapter() {
            return new BaseRecyclerAdapter() {
                @Override
                public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText((String) getItem(position));
                }
            };
        }
    }

    @Test
    public void firstPageThenLoadMoreThenPullToRefresh() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFrag frag = new PageFrag();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();

        frag.lazyLoad();
        assertEquals(2, frag.adapter.getItemCount());

        frag.presenter.setShowLoading(false);
        assertEquals(4, frag.adapter.getItems().size());
        assertEquals("row3", frag.adapter.getItem(3));

        frag.createPtrHandler().onRefreshBegin(frag.ptrLayout);
        assertEquals(2, frag.adapter.getItemCount());
    }
}
