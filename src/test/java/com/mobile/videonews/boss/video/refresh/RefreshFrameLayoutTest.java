package com.mobile.videonews.boss.video.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.boss.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A list page as the app lays it out (frag_message: a RefreshFrameLayout around a RecyclerView
 * whose adapter is wrapped in RecyclerAdapterWithHF): pull to refresh and load more.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshFrameLayoutTest {
    private RefreshFrameLayout frame;
    private RecyclerView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.frag_message);
        frame = activity.findViewById(R.id.frame_frag_main);
        list = activity.findViewById(R.id.recycler_frag_main);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerAdapterWithHF(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row" + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        }));
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshes++;
            }
        });
        frame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loads++;
            }
        });
        frame.setLoadMoreEnable(true);
        ShadowLooper.idleMainLooper();
    }

    private void drag(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, toY, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void pullPastTheHeaderRefreshesUntilComplete() {
        int offset = frame.getOffsetToRefresh();
        assertTrue(offset > 0);

        drag(10, 10 + offset / 2f);
        assertEquals(0, refreshes);

        drag(10, 10 + offset * 3);
        assertEquals(1, refreshes);
        assertTrue(frame.j());

        frame.o();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(frame.j());
        drag(10, 10 + offset * 3);
        assertEquals(2, refreshes);
    }

    @Test
    public void reachingTheEndLoadsMoreOnceUntilComplete() {
        list.scrollBy(0, 100000);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, list.getChildAt(list.getChildCount() - 1).getVisibility());
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        assertEquals(1, loads);

        frame.c(true);
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        assertEquals(2, loads);

        frame.c(false);
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        assertEquals(2, loads);
    }
}
