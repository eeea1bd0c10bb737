/*
 * Card holder that places a cached ad banner from AdCacheManager into a container inside the item
 * view. Ads arrive either through loadAd, which takes an explicit key and location, or through
 * bindData, which takes a MainTopPageItemBean. Both paths fetch the ad for the current width, size
 * and pad the container, move the banner in and attach the action listener. If an input is
 * missing, no ad is cached or any step throws, the container is emptied and setVisible(false)
 * hides it along with its bottom line and bottom view.
 */
package com.mobile.videonews.boss.video.adapter.base.d;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ADCacheBaseBean;
import com.mobile.videonews.boss.video.bean.MainTopPageItemBean;
import com.mobile.videonews.boss.video.cache.AdCacheManager;
import com.mobile.videonews.boss.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 描述：广告卡片holder
 */
public class AdCardHolder extends AbstractCardHolder {


    // xml var
    private LinearLayout adContainer;
    /**
     * Set in the constructor, after the superclass constructor has already called initLayout and
     * applySize.
     */
    private Context context;
    /**
     * Written first in initLayout from the screen width, then overwritten in the constructor from
     * broadWith.
     */
    private int width, height;
    private boolean isTop;
    private OnAdActionListener actionListener;
    private AdLocInfo adLocInfo;
    private String adKey;
    private View bottomLine;
    private View bottomView;
    private String logTag = "V2HardAdCardView";

    /**
     * @param context        :上下文对象
     * @param parentItemView :itemView
     * @param broadWith      :控件的宽
     * @param actionListener :回调函数
     */
    public AdCardHolder(Context context, View parentItemView, int broadWith, OnAdActionListener actionListener) {
        this(context, parentItemView, broadWith, false, actionListener);
    }

    /**
     * @param context        :上下文对象
     * @param parentItemView :itemView
     * @param broadWith      :控件的宽
     * @param compact        :是否为紧凑格式，compact true 为 375:120，compact false 为 16:9
     * @param actionListener :回调函数
     */
    public AdCardHolder(Context context, View parentItemView, int broadWith, boolean compact, OnAdActionListener actionListener) {

        // broadWith also goes to the superclass as layoutType. The superclass constructor runs
        // initLayout and applySize here, so the container is first sized from the screen width.
        // The lines below then replace width and height with broadWith values, and applySize is
        // not called again.
        super(parentItemView, broadWith, compact);

        this.context = context;
        this.width = broadWith;
        if (!compact) {
            //16:9的宽高数据
            this.height = (int) (broadWith * 9.0 / 16.0);
        } else {
            //宽高比375:120
            this.height = (int) (broadWith * 120.0 / 375.0);
        }
        this.actionListener = actionListener;
    }

    public void loadAd(String adKey, AdLocInfo adLocInfo) {
        loadAd(adKey, adLocInfo, "");
    }

    public void loadAd(String adKey, AdLocInfo adLocInfo, String pvId) {
        // With a null location, an empty key or an empty location id, the holder hides itself and
        // keeps its previous adKey and adLocInfo.
        if (adLocInfo == null ||
                TextUtils.isEmpty(adKey) || TextUtils.isEmpty(adLocInfo.getLid())) {
            adContainer.removeAllViews();
            setVisible(false);
            return;
        }

        this.adLocInfo = adLocInfo;
        this.adKey = adKey;
        // The width passed here is the constructor's broadWith, not the screen width set in
        // initLayout. The two-argument overload passes "" as the pvId.
        ADCacheBaseBean cacheAdBean = AdCacheManager.getInstance().getAdForPv(context, this.adKey, adLocInfo, pvId, width);
        if (cacheAdBean == null) {
            //广告此时没准备好
            adContainer.removeAllViews();
            setVisible(false);
        } else {
            try {
                // The container takes the cached ad's own size, replacing the size applySize set.
                ViewLayoutUtils.setSize(adContainer, cacheAdBean.getcWidth(), cacheAdBean.getcHeight());
                adContainer.removeAllViews();
                //设置内边距
                int padding = AdCacheManager.getInstance().getCacheLimit(this.adKey, adLocInfo);
                adContainer.setPadding(padding, padding, padding, padding);
                // A View can have only one parent, and addView throws if the banner is still
                // attached elsewhere. Removing it from its old parent first lets a cached banner
                // move between holders. Note that this clears every child of that old parent.
                if (cacheAdBean.getBanner().getParent() != null) {
                    //从原父布局中移除banner
                    ((ViewGroup) cacheAdBean.getBanner().getParent()).removeAllViews();
                }
                // The listener is attached on every load, so the banner reports to the holder that
                // currently shows it.
                cacheAdBean.setmADActionInterface(actionListener);
                cacheAdBean.resetVideoLoop();
                adContainer.addView(cacheAdBean.getBanner());
                setVisible(true);
            } catch (Exception e) {
                adContainer.removeAllViews();
                setVisible(false);
            }

        }

    }

    @Override
    public void setVisible(boolean bShow) {

        // GONE, unlike INVISIBLE, also gives up the layout space, so a hidden ad card takes up no
        // height in the list.
        if (bShow) {
            adContainer.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initLayout() {
        // Runs during the superclass constructor, before compact-aware sizing from broadWith.
        // compact is already stored by then, so this ratio choice is valid.
        int ad_width = ScreenUtils.getScreenWidth();
        this.width = ad_width;
        if (!compact) {
            //16:9的宽高数据
            this.height = (int) (ad_width * 9.0 / 16.0);
        } else {
            //宽高比375:120
            this.height = (int) (ad_width * 120.0 / 375.0);
        }

        // The item layout must contain these three ids, and the first one must be a LinearLayout.
        adContainer = (LinearLayout) findViewById(R.id.lv_toppage_item_hardad);
        bottomLine = findViewById(R.id.v_toppage_item_ad_bottom_line);
        bottomView = findViewById(R.id.v_toppage_item_ad_bottom);
    }

    @Override
    public void bindData(int index, Object object) {
        // The object must be a MainTopPageItemBean, otherwise the cast throws, and the index is
        // not used. If the ad location, its id or the key is missing, nothing changes, so a
        // recycled card keeps whatever it showed before.
        MainTopPageItemBean itemBean = (MainTopPageItemBean) object;
        if (itemBean.getAdLocInfo() != null && !TextUtils.isEmpty(itemBean.getAdLocInfo().getLid()) && !TextUtils.isEmpty(itemBean.getAdKey())) {
            isTop = ((MainTopPageItemBean) object).isTop();
            adLocInfo = ((MainTopPageItemBean) object).getAdLocInfo();
            adKey = ((MainTopPageItemBean) object).getAdKey();
            // An item marked not to load an ad clears and hides the card even though its ad info
            // is complete.
            if (itemBean.isLoadAD()) {
                // Unlike loadAd, this path passes the item's own page-view id.
                ADCacheBaseBean cacheAdBean = AdCacheManager.getInstance().getAdForPv(context, adKey, adLocInfo
                        , itemBean.getmPVId(), width);
                if (cacheAdBean == null) {
                    //广告此时没准备好
                    adContainer.removeAllViews();
                    setVisible(false);
                } else {
                    try {

                        ViewLayoutUtils.setSize(adContainer, cacheAdBean.getcWidth(), cacheAdBean.getcHeight());
                        adContainer.removeAllViews();
                        //设置内边距
                        int padding = AdCacheManager.getInstance().getCacheLimit(adKey, adLocInfo);
                        adContainer.setPadding(padding, padding, padding, padding);
                        if (cacheAdBean.getBanner().getParent() != null) {
                            //从原父布局中移除banner
                            ((ViewGroup) cacheAdBean.getBanner().getParent()).removeAllViews();
                        }
                        cacheAdBean.setmADActionInterface(actionListener);
                        cacheAdBean.resetVideoLoop();
                        adContainer.addView(cacheAdBean.getBanner());
                        setVisible(true);
                    } catch (Exception e) {
                        adContainer.removeAllViews();
                        setVisible(false);
                    }

                }
            } else {
                adContainer.removeAllViews();
                setVisible(false);
            }

        }
    }

    @Override
    protected void applySize() {
        // Uses whatever width and height hold when called. From the constructor those are the
        // screen-width values set in initLayout.
        ViewLayoutUtils.setSize(adContainer, width, height);
    }


    /**
     * Set on each cached ad through setmADActionInterface and given an object type string.
     */
    public interface OnAdActionListener {
        public void onAction(String objectType);
    }

}
