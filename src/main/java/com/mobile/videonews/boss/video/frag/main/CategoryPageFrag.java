/*
 * Shows a category's content feed and places that category's ads. initView reads the category id,
 * page type and ad cache keys from the arguments, and initData builds a CategoryContsPresenter
 * that reports float ads back to this page. When one is reported, onFloatAdLoaded asks
 * AdCacheManager for a popup ad under a category-specific key. RxBus events then add that popup,
 * centred, to the activity's root layout when it is ready and remove it when it closes, while a
 * ready list ad only refreshes the adapter. Ad media for the page's cache type is released when
 * the page becomes invisible and restarted in loadData.
 */
package com.mobile.videonews.boss.video.frag.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.boss.video.adapter.base.d.AdCardHolder;
import com.mobile.videonews.boss.video.bean.ADCacheBaseBean;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.cache.AdCacheManager;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.boss.video.presenter.feed.CategoryContsPresenter;
import com.mobile.videonews.boss.video.refresh.RefreshFrameLayout;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类页面
 */
public class CategoryPageFrag extends PlayFrag implements CategoryContsPresenter.FloatAdListener {

    /**
     * These default to empty strings. When arguments exist, the values are replaced by
     * Bundle.getString, which returns null for a missing key.
     */
    private String categoryId = "";
    private String pageType = "";
    private String adCacheType = "";
    private String adCachePop = "";
    /**
     * Location of the requested popup ad, created in onFloatAdLoaded. The ready and close handlers
     * ignore popup events while it is null.
     */
    private AdLocInfo adLocInfo;


    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("categoryId");
            pageType = bundle.getString("pageType");
            adCacheType = bundle.getString("adCacheType");
            adCachePop = bundle.getString("adCachePop");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The base PlayFrag's refresh layout and list fields are pointed at this layout's views
        // before initData uses them.
        ptrLayout = (PtrFrameLayout) findViewById(R.id.frame_frag_page_normal);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_frag_page_normal);
    }


    @Override
    public void onInvisible() {
        AdCacheManager.getInstance().releaseMedia(adCacheType);
    }


    @Override
    public void initData() {
        super.initData();
        ViewLayoutUtils.setTopMarginWithStatusBar(ptrLayout, 55.0F);
        if (ptrLayout instanceof RefreshFrameLayout) {
            ((RefreshFrameLayout) ptrLayout).setHeaderColor();
        }

        // The listener is set before showLoading, so a float ad reported by the first load reaches
        // this page.
        presenter = new CategoryContsPresenter(getActivity(), this, categoryId, adCacheType) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findViewById(R.id.rl_frag_page_normal);
            }
        };
        ((CategoryContsPresenter) presenter).setListener(this);
        ((CategoryContsPresenter) presenter).showLoading();
    }

    @Override
    public void loadData() {
        AdCacheManager.getInstance().restartMedia(adCacheType);
    }

    @Override
    public void loadFirstData() {
        super.loadFirstData();
        presenter.setShowLoading(true);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    @Subscribe(
            tags = {
                    @Tag("AD_IS_READY")
            }
    )
    public void rxBusADIsReady(Object data) {
        // Events carrying any other payload type are ignored.
        if (!(data instanceof ADCacheBaseBean)) return;

        ADCacheBaseBean adCacheBaseBean = (ADCacheBaseBean) data;
        String adType = adCacheBaseBean.getAdKey();
        // 分类页弹窗广告
        if (("ADCacheCategoryPop_" + categoryId).equals(adType)) {
            if (adLocInfo != null && AdCacheManager.getInstance().isShowTypeValid(adLocInfo)) {
                // The popup is added only when its banner exists, has no parent yet (so it is
                // never added twice), and its id equals the location id requested in
                // onFloatAdLoaded.
                if (adCacheBaseBean.getBanner() != null
                        && adCacheBaseBean.getBanner().getParent() == null
                        && adCacheBaseBean.getcId().equals(adLocInfo.getLid())) {
                    // A click parses the ad's link into a ThirdMessageBean and forwards it only if
                    // parsing gives a bean.
                    adCacheBaseBean.setmADActionInterface(new AdCardHolder.OnAdActionListener() {
                        @Override
                        public void onAction(String link) {
                            ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(link);
                            if (thirdMessageBean != null) {
                                ActivityRouter.forwardThirdMessage(getActivity(), thirdMessageBean);
                            }
                        }
                    });

                    if (getActivity() != null) {

                        int screenWidth = ScreenUtils.getScreenWidth();
                        int screenHeight = ScreenUtils.getScreenHeight();
                        // 弹窗居中显示
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adCacheBaseBean.getcWidth(),
                                adCacheBaseBean.getcHeight());
                        // Margins centre the ad on the screen. With a 1080x1920 screen and a
                        // 600x800 ad, the left margin is (1080-600)/2 = 240 and the top margin is
                        // (1920-800)/2 = 560.
                        params.leftMargin = (int) ((screenWidth - adCacheBaseBean.getcWidth() * 1.0) / 2);
                        params.topMargin = (int) ((screenHeight - adCacheBaseBean.getcHeight() * 1.0) / 2);
                        RelativeLayout rootView = getActivity().findViewById(R.id.rl_root);
                        rootView.addView(adCacheBaseBean.getBanner(), params);
                    }
                }
            }
            // 分类页列表广告
        } else if (("ADCacheCategory_" + categoryId).equals(adType)) {
            // A ready list ad only calls notifyItemsChanged, and only once the adapter
            // exists.
            if (adapter == null) {
                return;
            }
            adapter.notifyItemsChanged();
        }
    }


    @Subscribe(
            tags = {
                    @Tag("AD_IS_CLOSE")
            }
    )
    public void rxBusADOnClose(Object data) {
        if (!(data instanceof ADCacheBaseBean)) return;

        ADCacheBaseBean adCacheBaseBean = (ADCacheBaseBean) data;
        String adType = adCacheBaseBean.getAdKey();

        // 分类页弹窗广告
        if (("ADCacheCategoryPop_" + categoryId).equals(adType)) {
            if (adLocInfo != null && AdCacheManager.getInstance().isShowTypeValid(adLocInfo)) {
                // Removal needs the same key and location id as the ready handler, and the banner
                // must still be attached. The popup cache entry is cleared only after the banner
                // is detached.
                if (adCacheBaseBean.getcId().equals(adLocInfo.getLid())) {
                    if (adCacheBaseBean.getBanner() != null && adCacheBaseBean.getBanner().getParent() != null) {
                        ViewGroup parent = (ViewGroup) adCacheBaseBean.getBanner().getParent();
                        parent.removeView(adCacheBaseBean.getBanner());
                        AdCacheManager.getInstance().clearCache("ADCacheCategoryPop_" + categoryId);
                    }

                }
            }
        }
    }


    @Override
    public String getListTag() {
        return pageType;
    }


    @Override
    public void onFloatAdLoaded(String lid) {
        // An empty location id means there is no float ad, so nothing is requested.
        if (TextUtils.isEmpty(lid)) {
            return;
        }
        // A fresh AdLocInfo replaces any earlier one, so the ready and close handlers compare
        // against the latest location id. Its show type is fixed to "3".
        adLocInfo = new AdLocInfo();
        adLocInfo.setLid(lid);
        adLocInfo.setShowType("3");


        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);

        // 先清除旧的弹窗广告缓存
        AdCacheManager.getInstance().clearCache("ADCacheCategoryPop_" + categoryId);

        // The ad is requested at full screen width and height, with the category id as an extra
        // parameter.
        AdCacheManager.getInstance().getOrCreateAdWithParams(getContext(), "ADCacheCategoryPop_"
                + categoryId, adLocInfo, "", ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), params);
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_page_normal;
    }
}
