/*
 * Fetches images through the Fresco image pipeline and writes them to local files, reads Fresco's
 * disk caches, and saves images to the offline image directory with an optional toast. The
 * download methods name each file by the MD5 of its URL plus an extension and report an existing
 * file without fetching. Otherwise they decode the image and compress the bitmap inside the
 * data-source callback, reporting through DownloadCallback. saveImage first looks for the encoded
 * image in the disk caches and copies it; only on a miss does it decode and rewrite the image
 * through saveImageToAlbum and saveBitmap. Fresco must be initialized before any of these calls.
 */
package com.mobile.videonews.boss.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.li.mobilelog.core.log.Logger2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FrescoImageUtil {
    private static final String TAG = "FrescoUtil";
    private static final String JPG_SUFFIX = ".jpg";
    /**
     * Used for every saved bitmap whose target path does not end in .png, whatever the source
     * format was.
     */
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /** The URL's last path segment without query or fragment: ".../a.PNG?x=1" gives "a.PNG". */
    private static String lastPathSegment(String url) {
        String path = url.replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * The suffix is the text after the last dot of the URL's last path segment, lower-cased. For
     * example, ".../a.PNG" saves as "<md5>.png". The callback receives the path on success and "" on every failure.
     */
    public static void downloadImage(final String imageUrl, final Context context, final String saveTo, final DownloadCallback callback) {
        String fileName = lastPathSegment(imageUrl);
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (TextUtils.isEmpty(suffix)) {
            suffix = JPG_SUFFIX;
        } else {
            suffix = suffix.toLowerCase();
        }
        File folder = new File(saveTo);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Hashing the full URL, query included, means repeat calls for one URL find the file
        // written before.
        String name = Md5Utils.md5(imageUrl) + "." + suffix;
        final String filePath = saveTo + File.separator + name;
        // An existing file is reported only when there is a callback; with a null callback the
        // image is fetched and the file written again.
        if (FileUtils.fileExists(filePath) && callback != null) {
            callback.onDownloaded(filePath);
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);
        // CallerThreadExecutor runs these callbacks on the thread that delivers the result, so the
        // file write and DownloadCallback need not happen on the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null bitmap is treated like a failed fetch and reports an empty path.
                if (bitmap == null) {
                    if (callback != null)
                        callback.onDownloaded("");
                    return;
                }
                // The bitmap is only valid during onNewResultImpl, so it has to be compressed here
                // rather than kept for later.
                File file = new File(filePath);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // The format follows the target extension, not the downloaded bytes: a .png
                    // path is written as lossless PNG, and any other path as JPEG at quality 100.
                    if (filePath.toLowerCase().endsWith(".png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        bitmap.compress(DEFAULT_COMPRESS_FORMAT, 100, out);
                    }
                    out.flush();
                    out.close();

                    if (callback != null) {
                        callback.onDownloaded(filePath);
                    }
                } catch (IOException e) {
                    // The IOException is printed only when there is no callback to report the
                    // empty path to.
                    if (callback != null) {
                        callback.onDownloaded("");
                    } else {
                        e.printStackTrace();
                    }
                }
            }

            // A pipeline failure is logged and then reported with the same empty path as a null
            // bitmap.
            @Override
            public void onFailureImpl(DataSource dataSource) {
                Logger2.error("subscribeFrag", "error");
                if (callback != null) {
                    callback.onDownloaded("");
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Always appends .jpg to name. Returns that file name, or with isReturnFullPath saveTo + "/" +
     * name; for example, "dir" and "abc" give "dir/abc.jpg". Returns null if the file cannot be
     * written.
     */
    public static String saveBitmap(Bitmap bitmap, String saveTo, String name, boolean isReturnFullPath) {
        try {
            File folder = new File(saveTo);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            name += JPG_SUFFIX;
            File file = new File(folder, name);
            if (isReturnFullPath) {
                name = saveTo + "/" + name;
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(DEFAULT_COMPRESS_FORMAT, 100, out);
            out.flush();
            out.close();
            return name;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveImage(String imageUrl, Context context) {
        saveImage(imageUrl, context, true);
    }

    /**
     * Looks the URL up in Fresco's disk caches with the default encoded cache key. A hit is copied
     * byte for byte, and a miss is fetched, decoded and re-encoded by saveImageToAlbum. Both paths
     * use the URL's MD5 as the file name.
     */
    public static void saveImage(String imageUrl, Context context, boolean showResult) {
        File saveDir = new File(StoragePaths.getOfflineImageDirForContext(context));
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        String fileName = Md5Utils.md5(imageUrl);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(imageUrl)), context);
        File file = getCachedFile(cacheKey);
        if (file == null) {
            saveImageToAlbum(Uri.parse(imageUrl), fileName, context, showResult);
        } else {
            // The copy keeps the cached bytes as they are, while its name always ends in .jpg.
            if (copyCacheFile(file, saveDir, fileName)) {
                showSaveResult(context, true, fileName, showResult);
            } else {
                showSaveResult(context, false, fileName, showResult);
            }
        }
    }

    /**
     * Does nothing when showResult is false or context is null. The success toast builds its path
     * from StoragePaths.getOfflineImageDir(), fileName and ".jpg".
     */
    private static void showSaveResult(Context context, boolean isSucccess, String fileName, boolean showResult) {
        if (!showResult) return;
        if (context != null) {
            if (isSucccess) {
                String suffix = context.getString(R.string.pic_save_success) + " ";
                suffix += String.format(context.getString(R.string.save_path), StoragePaths.getOfflineImageDir());
                Toast.makeText(context, suffix + "/" + fileName + ".jpg", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.pic_save_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the main disk cache first, then the small-image cache; a null key or a miss in both
     * returns null. The cast requires the cache resource to be file-backed.
     */
    public static File getCachedFile(CacheKey cacheKey) {
        if (cacheKey != null) {
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                FileBinaryResource binaryResource = (FileBinaryResource) ImagePipelineFactory.getInstance()
                        .getMainFileCache().getResource(cacheKey);
                return binaryResource.getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                FileBinaryResource binaryResource = (FileBinaryResource) ImagePipelineFactory.getInstance()
                        .getSmallImageFileCache().getResource(cacheKey);
                return binaryResource.getFile();
            }
        }
        return null;
    }

    /**
     * Copies with one FileChannel.transferTo call into saveDir/fileName.jpg, replacing any
     * existing file. The return inside finally overrides the earlier result, so an error while
     * closing turns a completed copy into false.
     */
    public static boolean copyCacheFile(File sourceFile, File saveDir, String fileName) {
        FileInputStream fis = null;
        FileChannel source = null;
        FileOutputStream fos = null;
        FileChannel desc = null;
        try {
            fis = new FileInputStream(sourceFile);
            source = fis.getChannel();
            File descFile = new File(saveDir, fileName + JPG_SUFFIX);
            fos = new FileOutputStream(descFile);
            desc = fos.getChannel();
            source.transferTo(0, source.size(), desc);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (source != null) {
                    source.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (desc != null) {
                    desc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 下载图片并保存到离线图片目录
     */
    public static void saveImageToAlbum(Uri content, final String fileName, final Context context, final boolean showResult) {
        // Decodes the image and writes it as JPEG through saveBitmap into the offline image
        // directory, on the main thread, where its toast can show. The save runs when context is
        // non-null, the toast only when showResult is true.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(content)
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (context != null) {
                    if (bitmap == null) {
                        showSaveResult(context, false, fileName, showResult);
                        return;
                    }
                    // saveBitmap returns null when the write fails, and TextUtils.isEmpty treats
                    // that as a failure.
                    String result = saveBitmap(bitmap, StoragePaths.getOfflineImageDir(), fileName, false);
                    if (TextUtils.isEmpty(result)) {
                        showSaveResult(context, false, result, showResult);
                    } else {
                        showSaveResult(context, true, result, showResult);
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Computes the same file name as the four-argument downloadImage and returns the path only
     * when that file exists, otherwise "". It creates saveTo if it is missing, even when the file
     * is not found.
     */
    public static String getDownloadedPath(String imageUrl, String saveTo) {
        String fileName = lastPathSegment(imageUrl);
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (TextUtils.isEmpty(suffix)) {
            suffix = JPG_SUFFIX;
        } else {
            suffix = suffix.toLowerCase();
        }
        File folder = new File(saveTo);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = Md5Utils.md5(imageUrl) + "." + suffix;
        String filePath = saveTo + File.separator + name;
        if (FileUtils.fileExists(filePath)) {
            return filePath;
        }
        return "";
    }

    /**
     * Uses the offline image directory and lets downloadImageHashed pick the MD5-based name.
     */
    public static void downloadImage(final String imageUrl, final Context context, final DownloadCallback callback) {
        downloadImageHashed(imageUrl, context, StoragePaths.getOfflineImageDir(), callback);
    }

    /**
     * name is used as given, so its extension alone decides between PNG and JPEG encoding. The
     * flow matches the four-argument downloadImage, except that pipeline failures are not logged.
     */
    public static void downloadImageNamed(final String imageUrl, final Context context, final String saveTo, String name, final DownloadCallback callback) {
        File folder = new File(saveTo);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final String filePath = saveTo + File.separator + name;
        if (FileUtils.fileExists(filePath) && callback != null) {
            callback.onDownloaded(filePath);
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap == null) {
                    if (callback != null)
                        callback.onDownloaded("");
                    return;
                }
                File file = new File(filePath);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    if (filePath.toLowerCase().endsWith(".png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        bitmap.compress(DEFAULT_COMPRESS_FORMAT, 100, out);
                    }
                    out.flush();
                    out.close();

                    if (callback != null) {
                        callback.onDownloaded(filePath);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onDownloaded("");
                    } else {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (callback != null) {
                    callback.onDownloaded("");
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * An empty URL returns without ever calling the callback. The extension comes from the last
     * dot in the last path segment, lower-cased: ".../a.PNG?x=1" gives "<md5>.png", and a segment
     * with no dot gets JPG_SUFFIX.
     */
    public static void downloadImageHashed(String imageUrl, Context context, String saveTo, final DownloadCallback callback) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        String suffix = null;
        String fileName = lastPathSegment(imageUrl);
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            suffix = fileName.substring(index + 1);
        }
        if (TextUtils.isEmpty(suffix)) {
            suffix = JPG_SUFFIX;
        } else {
            suffix = suffix.toLowerCase();
        }
        String name = Md5Utils.md5(imageUrl) + "." + suffix;
        FrescoImageUtil.downloadImageNamed(imageUrl, context, saveTo, name, callback);
    }

    /**
     * Looks only in the main disk cache, keyed by the URI's full string, and decodes the file
     * synchronously on the calling thread at full size; a miss returns null.
     */
    public static Bitmap getBitmapFromCache(Uri uri) {
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        BinaryResource resource = imagePipelineFactory.getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
        if (resource != null) {
            String path = ((FileBinaryResource) resource).getFile().getPath();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return bitmap;
        }
        return null;
    }

    /**
     * Receives the saved file path on success and an empty string on any failure.
     */
    public interface DownloadCallback {
        void onDownloaded(String path);
    }
}
