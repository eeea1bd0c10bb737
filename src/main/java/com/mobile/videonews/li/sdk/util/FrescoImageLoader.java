/*
 * Configures Fresco drawee views to show an image from a URL or URI with optional rounding,
 * placeholder and failure images. The resource-based loaders build RoundingParams and pass them to
 * loadImageWithOptions, and the drawable-based ones to loadDrawableImageWithParams. Each of those
 * two changes the view's existing hierarchy and then attaches a newly built controller. Because
 * the hierarchy is reused, a setting a call skips, such as an absent placeholder or null rounding,
 * keeps whatever an earlier call left on the view. reloadImageWithScale instead evicts the URI
 * from the pipeline caches before setting it, which forces a fresh fetch.
 */
package com.mobile.videonews.li.sdk.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;

public class FrescoImageLoader {

    /**
     * 以圆形显示图片
     *
     * @param simpleDraweeView 显示图片的view
     * @param imageUrl         图片url
     * @param scaleType        actual填充scaleType
     * @param placeholderResId 占位图res
     */
    public static void loadImage(SimpleDraweeView simpleDraweeView, String imageUrl, ScalingUtils.ScaleType scaleType, int placeholderResId, ControllerListener controllerListener) {
        // Always circular, with no overlay color, unlike loadCircleImage.
        RoundingParams roundingParams = RoundingParams.asCircle();
        loadImageWithParams(simpleDraweeView, imageUrl, scaleType, placeholderResId, roundingParams, controllerListener);
    }

    public static void loadCircleImage(SimpleDraweeView simpleDraweeView, String imageUrl, ScalingUtils.ScaleType scaleType, int placeholderResId, int overlayColor, ControllerListener controllerListener) {
        RoundingParams roundingParams = RoundingParams.asCircle();
        // -1 marks no overlay; any other value becomes the color painted around the circle instead
        // of clipping the bitmap.
        if (overlayColor != -1) {
            roundingParams.setOverlayColor(overlayColor);
        }
        loadImageWithOptions(simpleDraweeView, imageUrl, scaleType, placeholderResId, -1, roundingParams, overlayColor,controllerListener);
    }

    public static void loadImageWithRadius(SimpleDraweeView simpleDraweeView, String imageUrl, ScalingUtils.ScaleType scaleType, int placeholderResId, int radius, ControllerListener controllerListener) {
        RoundingParams roundingParams = null;
        // A radius of zero or less leaves rounding null, so the view keeps any rounding set by an
        // earlier call.
        if (radius > 0) {
            roundingParams = RoundingParams.fromCornersRadius(radius);
        }
        loadImageWithParams(simpleDraweeView, imageUrl, scaleType, placeholderResId, roundingParams, controllerListener);
    }

    public static void loadImageWithBackgroundAndRadius(SimpleDraweeView simpleDraweeView, String imageUrl, ScalingUtils.ScaleType scaleType, int placeholderResId, int backgroundResId, int radius, ControllerListener controllerListener) {
        RoundingParams roundingParams = null;
        if (radius > 0) {
            roundingParams = RoundingParams.fromCornersRadius(radius);
        }
        // -1 as overlay means none; the background resource is applied only when the placeholder
        // id is also positive.
        loadImageWithOptions(simpleDraweeView, imageUrl, scaleType, placeholderResId, backgroundResId, roundingParams, -1, controllerListener);
    }

    public static void loadImageWithRadii(SimpleDraweeView simpleDraweeView, String imageUrl, ScalingUtils.ScaleType scaleType, int placeholderResId, float topLeft, float topRight, float bottomRight, float bottomLeft, ControllerListener controllerListener) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        loadImageWithParams(simpleDraweeView, imageUrl, scaleType, placeholderResId, roundingParams, controllerListener);
    }

    public static void loadImageWithParams(SimpleDraweeView simpleDraweeView, String imageUrl, ScalingUtils.ScaleType scaleType, int placeholderResId, RoundingParams roundingParams, ControllerListener controllerListener) {
        // -1 for background and overlay selects the plain path with no view background.
        loadImageWithOptions(simpleDraweeView, imageUrl, scaleType, placeholderResId, -1, roundingParams, -1, controllerListener);
    }

    public static void loadImageWithOptions(SimpleDraweeView simpleDraweeView, String imageUrl, ScalingUtils.ScaleType scaleType, int placeholderResId, int backgroundResId, RoundingParams roundingParams, int overlayColor, ControllerListener controllerListener) {
        // Works on the view's current hierarchy in place, so settings from previous loads persist
        // unless they are overwritten here.
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setActualImageScaleType(scaleType);

        // Resource ids of zero or less skip placeholder setup. With a background, the placeholder
        // and failure images are centered unscaled so the background shows around them; otherwise
        // they use the same scale type as the actual image.
        if (placeholderResId > 0) {
            if (backgroundResId > 0) {
                simpleDraweeView.setBackgroundResource(backgroundResId);
                hierarchy.setFailureImage(placeholderResId, ScalingUtils.ScaleType.CENTER);
                hierarchy.setPlaceholderImage(placeholderResId, ScalingUtils.ScaleType.CENTER);
            } else {
                hierarchy.setFailureImage(placeholderResId, scaleType);
                hierarchy.setPlaceholderImage(placeholderResId, scaleType);
            }
        }

        if (roundingParams != null) {
            hierarchy.setRoundingParams(roundingParams);
        }

        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(imageUrl.toLowerCase().contains(".gif")).setUri(Uri.parse(imageUrl)).setControllerListener(controllerListener).build();
        simpleDraweeView.setController(draweeController);
    }

    /**
     * The same placeholder drawable serves as both the placeholder and the failure image.
     */
    public static void loadDrawableImage(SimpleDraweeView simpleDraweeView, String imageUrl,
            ScalingUtils.ScaleType scaleType, Drawable placeholder, int radius,
            ControllerListener controllerListener) {
        RoundingParams roundingParams = null;
        if (radius > 0) {
            roundingParams = RoundingParams.fromCornersRadius(radius);
        }
        loadDrawableImageWithParams(simpleDraweeView, imageUrl, scaleType, placeholder,
                roundingParams, -1, controllerListener);
    }

    public static void loadDrawableImageWithParams(SimpleDraweeView simpleDraweeView,
            String imageUrl, ScalingUtils.ScaleType scaleType, Drawable placeholder,
            RoundingParams roundingParams, int overlayColor,
            ControllerListener controllerListener) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setActualImageScaleType(scaleType);
        // Unlike the resource path, a null drawable skips both images, and there is no background
        // variant.
        if (placeholder != null) {
            hierarchy.setPlaceholderImage(placeholder, scaleType);
            hierarchy.setFailureImage(placeholder, scaleType);
        }
        if (roundingParams != null) {
            hierarchy.setRoundingParams(roundingParams);
        }

        // Builds the controller exactly as loadImageWithOptions does, replacing any controller the
        // view had.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(imageUrl.toLowerCase().contains(".gif")).setUri(Uri.parse(imageUrl)).setControllerListener(controllerListener).build();
        simpleDraweeView.setController(draweeController);
    }

    public static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static void reloadImage(SimpleDraweeView simpleDraweeView, Uri uri, int radius, int placeholderResId, int errorResId) {
        // Defaults to CENTER_CROP for the actual image.
        reloadImageWithScale(simpleDraweeView, uri, radius, placeholderResId, errorResId, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public static void reloadImageWithScale(SimpleDraweeView simpleDraweeView, Uri uri, int radius, int placeholderResId, int errorResId, ScalingUtils.ScaleType scaleType) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Evicting from memory, from disk and then from all caches makes the following setImageURI
        // fetch and decode the URI again instead of showing the cached bitmap, as needed when the
        // content at the same URI has changed.
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setActualImageScaleType(scaleType);
        // Placeholder and failure ids are set unconditionally and centered, unlike the load
        // methods, which check for positive ids.
        hierarchy.setPlaceholderImage(placeholderResId, ScalingUtils.ScaleType.CENTER);
        hierarchy.setFailureImage(errorResId, ScalingUtils.ScaleType.CENTER);
        if (radius > 0) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(radius));
        }
        simpleDraweeView.setImageURI(uri);
    }


}
