package com.mobile.videonews.li.sdk.frag;

import com.mobile.videonews.li.sdk.presenter.DefaultPresenter;

/**
 * A page of a ViewPager that loads through a presenter.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected DefaultPresenter presenter;
    /**
     * The presenter asked for the pages: setShowLoading(true) the first, false the next.
     */
    protected DefaultPresenter pageLoadListener;
}
