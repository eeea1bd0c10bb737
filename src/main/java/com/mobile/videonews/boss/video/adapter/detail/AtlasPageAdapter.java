/*
 * ViewPager adapter that shows one zoomable PhotoDraweeView per ImageInfo URL. setPrimaryItem
 * records the current page and view, which getScale and the save menu read. A tap on either the
 * photo or the view goes back through the host activity when the current image is unscaled. A long
 * press shows a cancel/save popup, which checks storage permission before saving the current
 * page's image.
 */
package com.mobile.videonews.boss.video.adapter.detail;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.AtlasAty;
import com.mobile.videonews.boss.video.bean.ImageInfo;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.boss.video.util.FrescoImageUtil;
import com.mobile.videonews.boss.video.util.PermissionUtil;
import com.mobile.videonews.boss.video.widget.ChoicePopupWindow;
import com.mobile.videonews.boss.video.widget.photodraweeview.OnPhotoTapListener;
import com.mobile.videonews.boss.video.widget.photodraweeview.OnViewTapListener;
import com.mobile.videonews.boss.video.widget.photodraweeview.PhotoDraweeView;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;

import java.util.List;

/**
 * 描述：在视图pager中显示单个Drawee
 */
public class AtlasPageAdapter extends PagerAdapter {

    private Context context;
    /**
     * Both are updated only in setPrimaryItem. They stay at 0 and null until the pager first
     * reports a primary item.
     */
    private int currentPosition;
    private PhotoDraweeView currentView;
    private List<ImageInfo> images;
    private ChoicePopupWindow menuPopup;
    private String refererTag, sourceTag, extraTag;

    public AtlasPageAdapter(Context context, List<ImageInfo> images) {
        this.context = context;
        this.images = images;
        // ChoicePopupWindow is built with an Activity, so the menu exists only for Activity
        // contexts. Otherwise the long press still returns true but shows nothing.
        if (context instanceof Activity) {
            initSaveMenu();
        }
    }

    /**
     * 未缩放，退出
     */
    private void exitIfUnscaled() {
        if (context instanceof BaseFragmentActivity) {
            // An exact float compare against 1: any zoom away from 1, e.g. 1.01, keeps the page
            // open. With no current view, getScale reports 1.
            if (1 == getScale()) {
                ((BaseFragmentActivity) context).handleBackPress();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the PhotoDraweeView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // images must be non-null. Its size fixes how many pages exist.
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each instantiation builds a fresh view and loads the URL into it. Views are not reused
        // across pages.
        String imgUrl = images.get(position).getUrl();
        PhotoDraweeView view = new PhotoDraweeView(container.getContext());
        DraweeImageLoader.loadPhoto(view, imgUrl);
        view.setOnViewTapListener(viewTapListener);
        view.setOnPhotoTapListener(photoTapListener);
        view.setOnLongClickListener(longClickListener);
        // A fully transparent background lets whatever is behind the pager show through.
        view.setBackgroundColor(0x00000000);
        try {
            // A failed addView is only printed. The view is still returned, so isViewFromObject
            // and destroyItem still refer to it.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key object is the view itself, which is why destroyItem and setPrimaryItem can
        // cast it directly.
        return (view == object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
        // Always a PhotoDraweeView because instantiateItem returns only that type.
        currentView = (PhotoDraweeView) object;
    }

    OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            exitIfUnscaled();
        }
    };

    OnViewTapListener viewTapListener = new OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            exitIfUnscaled();
        }
    };

    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Calls the hosting AtlasAty's forwardTouchToSwipeBack before the popup opens.
            if (context instanceof AtlasAty) {
                ((AtlasAty) context).forwardTouchToSwipeBack();
            }
            if (null != menuPopup) {
                menuPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
            // Returning true consumes the long press.
            return true;
        }
    };

    private void initSaveMenu() {
        // The popup is created once, but the click listener is replaced on each call.
        if (null == menuPopup) {
            menuPopup = new ChoicePopupWindow((Activity) context, AppUtils.getStringFormatted(R.string.pic_save),
                    new String[]{AppUtils.getStringFormatted(R.string.cancel),
                            AppUtils.getStringFormatted(R.string.pic_save)});
        }
        menuPopup.setItemClickListener(new ChoicePopupWindow.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                // Index 1 is the save entry, matching the order cancel, save in the array above.
                if (1 == position) {
                    // Without storage permission the code only requests it and does not save. The
                    // user has to open the menu again once permission is granted.
                    if (!PermissionUtil.hasStoragePermission(context)) {
                        PermissionUtil.requestStoragePermission(context);
                        return true;
                    }
                    // Saves the image of the page last reported by setPrimaryItem, not the page
                    // where the long press began.
                    FrescoImageUtil.saveImage(images.get(currentPosition).getUrl(), context);
                }
                return false;
            }
        });
    }

    /**
     * 设置附加信息
     */
    public void setReferenceInfo(String refererTag, String sourceTag, String extraTag) {
        this.refererTag = refererTag;
        this.sourceTag = sourceTag;
        this.extraTag = extraTag;
    }

    /**
     * 获取当前图集视图
     */
    public PhotoDraweeView getCurrentView() {
        return currentView;
    }

    /**
     * 获取当前图片缩放比
     */
    public float getScale() {
        // Reports 1, meaning unscaled, while no page has become primary.
        if (null != currentView) {
            return currentView.getScale();
        } else {
            return 1f;
        }
    }

}
