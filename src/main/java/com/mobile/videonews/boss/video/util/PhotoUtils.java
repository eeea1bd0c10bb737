/*
 * Starts the gallery picker or the camera through a headless fragment and delivers each result
 * once to the caller's callback. It also crops an image from any content uri to a ratio and an
 * optional size. Camera and crop results are re-encoded as JPEGs in the cache directory and handed
 * over as file uris, while a gallery pick passes on the picker's own uri. Every outcome, failures
 * included, arrives through PhotoPickCallback, and cropping runs on the calling thread.
 */
package com.mobile.videonews.boss.video.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo from the gallery, takes one with the camera, and crops one to an aspect ratio and
 * size. Activity results come back through a headless fragment, so the host activity forwards
 * nothing. Results are files in the app's cache directory, handed over as file uris.
 */
public class PhotoUtils {

    public interface PhotoPickCallback {
        /**
         * file is null whenever isCanceled is true or errorMsg is set; errors come with isCanceled
         * false.
         */
        void onPicked(Uri file, boolean isCanceled, String errorMsg);
    }

    private static final String FRAGMENT_TAG = "PhotoUtils.ResultFragment";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAPTURE = 2;

    public static void pickPhoto(FragmentActivity activity, PhotoPickCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        getFragment(activity).start(intent, REQUEST_PICK, callback);
    }

    public static void capturePhoto(FragmentActivity activity, PhotoPickCallback callback) {
        getFragment(activity).start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE, callback);
    }

    public static Cropper cropper(Activity activity) {
        return new Cropper(activity);
    }

    /**
     * Reuses the fragment found by tag, so an activity holds at most one. commitNow attaches a new
     * fragment at once, because startActivityForResult needs an attached fragment.
     */
    private static ResultFragment getFragment(FragmentActivity activity) {
        ResultFragment fragment = (ResultFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    private static File newImageFile(Activity activity, String prefix) {
        return new File(activity.getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The stream is closed in finally even when compress throws, and the exception still reaches
     * the caller.
     */
    private static Uri saveJpeg(Bitmap bitmap, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    /**
     * Crops the centre of an image to the aspect ratio and scales it to the output size.
     */
    public static class Cropper {
        private final Activity activity;
        /**
         * An output size of 0 in either dimension leaves the crop unscaled.
         */
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputWidth;
        private int outputHeight;

        Cropper(Activity activity) {
            this.activity = activity;
        }

        public Cropper setAspectRatio(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        public Cropper setOutputSize(int width, int height) {
            outputWidth = width;
            outputHeight = height;
            return this;
        }

        public void crop(Uri source, PhotoPickCallback callback) {
            try {
                InputStream in = activity.getContentResolver().openInputStream(source);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                if (bitmap == null) {
                    callback.onPicked(null, false, "image can't be read");
                    return;
                }
                // For example, a 1200x800 image at 1:1 first gives height 1200, which is too tall,
                // so the crop is 800x800 at x 200, y 0. At 16:9 the same image gives 1200x675 at x
                // 0, y 62. An aspectX of 0 throws ArithmeticException, which is reported as an
                // error text.
                int width = bitmap.getWidth();
                int height = width * aspectY / aspectX;
                if (height > bitmap.getHeight()) {
                    height = bitmap.getHeight();
                    width = height * aspectX / aspectY;
                }
                Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                        (bitmap.getHeight() - height) / 2, width, height);
                // Scaling ignores the crop's ratio, so an output size of a different ratio
                // stretches the image.
                if (outputWidth > 0 && outputHeight > 0) {
                    cropped = Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, true);
                }
                callback.onPicked(saveJpeg(cropped, newImageFile(activity, "crop_")), false, null);
            } catch (Exception e) {
                callback.onPicked(null, false, e.toString());
            }
        }
    }

    public static class ResultFragment extends Fragment {
        /**
         * Holds the callback of the one pending request. A second start before a result replaces
         * it, and the earlier callback is never called.
         */
        private PhotoPickCallback callback;

        void start(Intent intent, int requestCode, PhotoPickCallback callback) {
            this.callback = callback;
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            PhotoPickCallback pending = callback;
            // Cleared before use so each request is answered once. A result with no callback, as
            // after the fragment is re-created, is dropped.
            callback = null;
            if (pending == null) {
                return;
            }
            // Cancelling, or an OK result without data, is reported as a cancel.
            if (resultCode != Activity.RESULT_OK || data == null) {
                pending.onPicked(null, true, null);
                return;
            }
            if (requestCode == REQUEST_PICK) {
                pending.onPicked(data.getData(), false, null);
            } else if (requestCode == REQUEST_CAPTURE) {
                Bundle extras = data.getExtras();
                // Without an output uri the camera returns only a small bitmap in the "data"
                // extra; when that is absent, the result's own uri is passed on. Other request
                // codes get no answer.
                Bitmap photo = extras == null ? null : (Bitmap) extras.get("data");
                if (photo == null) {
                    pending.onPicked(data.getData(), false, null);
                    return;
                }
                try {
                    pending.onPicked(saveJpeg(photo, newImageFile(requireActivity(), "capture_")), false, null);
                } catch (Exception e) {
                    pending.onPicked(null, false, e.toString());
                }
            }
        }
    }
}
