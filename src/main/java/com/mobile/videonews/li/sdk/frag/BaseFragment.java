/*
 * Base for fragments that inflate one layout once, set it up in a fixed order and load data only
 * while shown. The first onCreateView runs initView, initListener and initData, then registers
 * with RxBus. Once the view exists, the hint from setUserVisibleHint drives onVisible and
 * onInvisible. onVisible calls lazyLoad, which calls loadFirstData on the first showing and
 * loadData on every later one. Presenter callbacks do nothing by default.
 */
package com.mobile.videonews.li.sdk.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.List;

/**
 * Fragment base: inflates getLayoutId() once and runs initView, initListener and initData on it;
 * loads lazily, loadFirstData the first time the page is shown and loadData the later times.
 */
public abstract class BaseFragment extends Fragment implements PresenterCallback {

    public final String tag = getClass().getSimpleName();
    protected View rootView;
    /**
     * Kept even before the view exists, so onCreateView can fire the onVisible that an earlier
     * hint could not.
     */
    protected boolean isVisibleToUser;
    private boolean isFirstLoaded;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept past onDestroyView. Later calls return the same view, first removed
        // from its old parent, because a view that has a parent can't be added to another
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            initListener();
            initData();
            if (useEventBus()) {
                RxBus.get().register(this);
            }
            if (isVisibleToUser) {
                onVisible();
            }
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happened only once onCreateView had inflated the view, so unregistering
        // also depends on rootView. useEventBus must give the same answer both times.
        if (rootView != null && useEventBus()) {
            RxBus.get().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before the view exists the hint is only stored, and onCreateView acts on it.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onVisible() {
        lazyLoad();
    }

    public void onInvisible() {
    }

    public void lazyLoad() {
        // isFirstLoaded is never reset, so only the first showing of this fragment instance gets
        // loadFirstData.
        if (!isFirstLoaded) {
            isFirstLoaded = true;
            loadFirstData();
        } else {
            loadData();
        }
    }

    public void loadFirstData() {
        loadData();
    }

    public void loadData() {
    }

    /**
     * @return true when the fragment used the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Whether the fragment's @Subscribe methods are registered with RxBus while it lives.
     */
    public boolean useEventBus() {
        return true;
    }

    /**
     * The log data of the rows from headIndex to tailIndex, for the exposure log.
     */
    public List<BaseLogProtocol> requestLogPage(int headIndex, int tailIndex) {
        return null;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    protected void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastResId(int resId) {
        // Unlike showToast, this needs an attached fragment, because getString reads the
        // fragment's resources.
        showToast(getString(resId));
    }

    @Override
    public void onResult2(Object result, int id, int index) {
    }

    @Override
    public void onList(List<Object> result, boolean hasMore, boolean isRefresh, boolean isAll) {
    }

    @Override
    public void onObject(Object result, boolean textCalculated) {
    }

    @Override
    public void onPage(String code, String message, boolean hasMore) {
    }
}
