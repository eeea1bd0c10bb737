/*
 * Loads remote URLs, app resources and zoomable photos into Fresco drawee views. Most methods only
 * choose a scale type, placeholder, background color and corner radius, then delegate to the
 * shared FrescoImageLoader helpers, converting dp radii to pixels with ScreenUtils.dp2px.
 * loadResourceImage and loadPhoto instead configure the view's hierarchy and controller directly.
 * Every method works on the view it is given and keeps no state of its own.
 */
package com.mobile.videonews.boss.video.util;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.widget.photodraweeview.PhotoDraweeView;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class DraweeImageLoader {

    /**
     * Same as loadCenterCropImage with a 0 dp radius, so the corners stay square.
     */
    public static void loadImage(SimpleDraweeView draweeView, String url) {
        loadCenterCropImage(draweeView, url, 0);
    }

    public static void loadImageSized(SimpleDraweeView draweeView, String url, int width, int height) {
        FrescoImageLoader.loadCircleImage(draweeView, url, ScalingUtils.ScaleType.FIT_XY, width, height, null);
    }

    /**
     * Appends the "@!c300" suffix only to non-empty URLs that do not already contain "@!c", so a
     * URL that already carries such a suffix never gets a second one.
     */
    public static void loadThumbnailImage(SimpleDraweeView draweeView, String url, int width, int height) {
        if (!TextUtils.isEmpty(url) && !url.contains("@!c"))
            url += "@!c300";
        FrescoImageLoader.loadCircleImage(draweeView, url, ScalingUtils.ScaleType.FIT_XY, width, height, null);
    }

    public static void loadImageWithScaleType(SimpleDraweeView draweeView, String url, ScalingUtils.ScaleType scaleType) {
        FrescoImageLoader.loadImageWithBackgroundAndRadius(draweeView, url, scaleType,
                R.drawable.loading, R.color.li_common_bg1, ScreenUtils.dp2px(0), null);
    }

    public static void loadTransparentImage(SimpleDraweeView draweeView, String url, ScalingUtils.ScaleType scaleType) {
        FrescoImageLoader.loadImageWithBackgroundAndRadius(draweeView, url, scaleType,
                R.drawable.transparent, R.color.li_common_bg1, ScreenUtils.dp2px(0), null);
    }

    public static void loadRoundedImage(SimpleDraweeView draweeView, String url, int borderColor,
                                        int topLeftBorderRadius, int topRightBorderRadius,
                                        int bottomRightBorderRadius, int bottomLeftBorderRadius) {
        // The corner radii go straight to RoundingParams without dp2px, so they are in pixels,
        // unlike the radiusDp parameters of the other loaders.
        FrescoImageLoader.loadImageWithOptions(draweeView, url, ScalingUtils.ScaleType.CENTER_CROP,
                R.drawable.loading, borderColor, RoundingParams
                        .fromCornersRadii(topLeftBorderRadius, topRightBorderRadius,
                                bottomRightBorderRadius, bottomLeftBorderRadius), 0, null);
    }

    public static void loadCenterCropImage(SimpleDraweeView draweeView, String url, int radiusDp) {
        FrescoImageLoader.loadImageWithBackgroundAndRadius(draweeView, url, ScalingUtils.ScaleType.CENTER_CROP,
                R.drawable.loading, R.color.li_common_bg1, ScreenUtils.dp2px(radiusDp), null);
    }

    public static void loadCenterCropTransparentImage(SimpleDraweeView draweeView, String url, int radiusDp) {
        FrescoImageLoader.loadImageWithBackgroundAndRadius(draweeView, url, ScalingUtils.ScaleType.CENTER_CROP,
                R.drawable.loading, R.color.transparent, ScreenUtils.dp2px(radiusDp), null);
    }

    public static void loadPlaceholderImage(SimpleDraweeView draweeView, String url, int radiusDp) {

    }

    public static void loadFallbackImage(SimpleDraweeView draweeView, String url, int radiusDp) {

    }

    /**
     * A zero radius leaves whatever rounding params the hierarchy already had, since nothing here
     * resets them. The placeholder, failure image and scale type are also written into the view's
     * hierarchy and stay there for later loads.
     */
    public static void loadResourceImage(SimpleDraweeView draweeView, int resId, float radiusdp) {
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        draweeView.setBackgroundResource(R.color.transparent);
        hierarchy.setFailureImage(R.drawable.transparent, ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImage(R.drawable.transparent, ScalingUtils.ScaleType.CENTER_CROP);
        if (radiusdp != 0) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(ScreenUtils.dp2px(radiusdp));
            hierarchy.setRoundingParams(roundingParams);
        }
        // The resource id becomes the path of a local resource URI; for example, id 123 gives the
        // path "123" under Fresco's resource scheme.
        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(null).build();

        draweeView.setController(draweeController);
    }

    public static void loadImageWithBackground(SimpleDraweeView simpleDraweeView, String url, int backgroundColor) {
        loadImageWithBackground(simpleDraweeView, url, backgroundColor, 0);
    }

    public static void loadImageWithBackground(SimpleDraweeView simpleDraweeView, String url, int backgroundColor, int radiusDp) {
        // mutate() gives this drawable its own state, so setColor does not recolor other users of
        // bg_default_pic; the cast requires that resource to inflate to a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(
                BaseApplication.getInstance(),
                R.drawable.bg_default_pic).mutate();
        drawable.setColor(backgroundColor);
        FrescoImageLoader.loadDrawableImage(simpleDraweeView, url, ScalingUtils.ScaleType.CENTER_CROP,
                drawable, ScreenUtils.dp2px(radiusDp), null
        );
    }

    /**
     * Only URLs ending exactly in "gif" autoplay, because the check is case-sensitive. Passing the
     * current controller as the old one lets Fresco reuse it rather than starting from a fresh
     * controller.
     */
    public static void loadPhoto(final PhotoDraweeView photoView, String url) {
        Uri uri = Uri.parse(url);
        boolean isAnimate = url.endsWith("gif");
        GenericDraweeHierarchy hierarchy = photoView.getHierarchy();
        photoView.setBackgroundResource(R.color.li_common_black);
        hierarchy.setPlaceholderImage(R.drawable.loading, ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.loading, ScalingUtils.ScaleType.CENTER_INSIDE);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setAutoPlayAnimations(isAnimate);
        builder.setUri(uri);
        builder.setOldController(photoView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Once the final image arrives, its decoded width and height go to the view; a
                // null ImageInfo leaves the view's size unchanged.
                if (imageInfo == null) {
                    return;
                }
                photoView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        photoView.setController(builder.build());
    }


}
