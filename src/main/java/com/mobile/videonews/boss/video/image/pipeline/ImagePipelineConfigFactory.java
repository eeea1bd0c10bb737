/*
 * Builds one Fresco image pipeline configuration for the app and keeps it in a static field, so
 * every later call returns that same object. The build wires in a progressive JPEG policy, 16-bit
 * bitmaps, the redirect-following network fetcher, a memory cache sized from the heap, a
 * size-capped disk cache, a logging request listener and downsampling. setDiskCacheLocation has to
 * be called before the first getImagePipelineConfig, because the disk cache settings are only read
 * while that first build runs.
 */
package com.mobile.videonews.boss.video.image.pipeline;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ImagePipelineConfigFactory {

    /**
     * Stays null until the first getImagePipelineConfig call and is never rebuilt afterwards, so
     * any setting changed later has no effect on the pipeline.
     */
    private static ImagePipelineConfig pipelineConfig;
    /**
     * The maximum heap size of the application.
     */
    private static final int maxHeapBytes = (int) Runtime.getRuntime().maxMemory();

    /**
     * Uses the {@link #maxHeapBytes} to determine the memory cache size.
     */
    public static final int memoryCacheBytes = (maxHeapBytes / 4); // 可用内存的 1/4

    // We want a maximum disk cache of 80 MB.
    public static final int MAX_DISK_CACHE_BYTES = 80 * ByteConstants.MB;

    /**
     * Name and base folder for the main disk cache. Until setDiskCacheLocation runs, the disk
     * cache builder receives these defaults.
     */
    private static String diskCacheDirName = "";
    private static File diskCacheDir = null;

    /**
     * Only stores the values; nothing is rebuilt here, so calling this after the config exists
     * changes nothing.
     */
    public static void setDiskCacheLocation(File diskCacheLocation, String cacheDirName) {
        diskCacheDirName = cacheDirName;
        diskCacheDir = diskCacheLocation;
    }

    /**
     * Downsampling lets Fresco shrink large images at decode time to the requested view size,
     * which keeps decoded bitmaps small.
     */
    private static void enableDownsampling(ImagePipelineConfig.Builder imagePipelineConfigBuilder){

        imagePipelineConfigBuilder.setDownsampleEnabled(true);

    }

    /**
     * 得到图片管道配置
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // Lazy build with no locking, so the config is created on the first call and returned
        // unchanged on every later one.
        if (pipelineConfig == null) {
            ImagePipelineConfig.Builder imagePipelineConfigBuilder = ImagePipelineConfig.newBuilder(context);
            imagePipelineConfigBuilder.setProgressiveJpegConfig(progressiveJpegConfig);
            // ARGB_4444 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving decoded
            // bitmap memory at the cost of colour depth; a 1000x1000 image takes about 2,000,000
            // bytes instead of 4,000,000.
            imagePipelineConfigBuilder.setBitmapsConfig(Bitmap.Config.ARGB_4444);
            // Swaps Fresco's default fetcher for RedirectNetworkFetcher, so image downloads follow
            // redirects that switch between http and https.
            imagePipelineConfigBuilder.setNetworkFetcher(new RedirectNetworkFetcher());
            // The disk cache settings are read at this point, so diskCacheDir and diskCacheDirName
            // must already be set.
            configureCaches(imagePipelineConfigBuilder, context);
            configureRequestListeners(imagePipelineConfigBuilder);
            enableDownsampling(imagePipelineConfigBuilder);
            pipelineConfig = imagePipelineConfigBuilder.build();
        }
        return pipelineConfig;
    }

    private static void configureCaches(
            ImagePipelineConfig.Builder imagePipelineConfigBuilder,
            final Context context) {
        // Both byte limits equal a quarter of the maximum heap; with a 256 MB heap that is
        // 67,108,864 bytes. Every count and the single-entry limit are Integer.MAX_VALUE, so only
        // the byte totals ever limit the cache.
        final MemoryCacheParams bitmapCacheParams =
                new MemoryCacheParams(
                        memoryCacheBytes, // 内存缓存中总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE,                     // 内存缓存中图片的最大数量。
                        memoryCacheBytes, // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE,                     // 内存缓存中准备清除的图片的最大数量。
                        Integer.MAX_VALUE);                    // 内存缓存中单个图片的最大大小。

        // 设置内存缓存的数量,大小,总数量
        imagePipelineConfigBuilder
                .setBitmapMemoryCacheParamsSupplier(
                        new Supplier<MemoryCacheParams>() {
                            // Fresco calls this supplier whenever it wants the cache limits; it
                            // returns one fixed object, so the limits never change while the app
                            // runs.
                            @Override
                            public MemoryCacheParams get() {
                                return bitmapCacheParams;
                            }
                        })
                        // 设置磁盘缓存的"位置","名称","大小".
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(diskCacheDir)
                                .setBaseDirectoryName(diskCacheDirName)
                                .setMaxCacheSize(MAX_DISK_CACHE_BYTES)  // 缓存的最大大小
                                .build());
    }

    /**
     * 添加请求日志监听
     */
    private static void configureRequestListeners(ImagePipelineConfig.Builder imagePipelineConfigBuilder) {
        // A single RequestLoggingListener is added, so every image request's producer events are
        // written to Fresco's log.
        Set<RequestListener> listeners = new HashSet<RequestListener>();
        listeners.add(new RequestLoggingListener());
        imagePipelineConfigBuilder.setRequestListeners(listeners);
    }

    /**
     * Scan policy for progressive JPEGs: decoding resumes two scans after the last decoded one,
     * and quality counts as good enough from scan 5 on.
     */
    static ProgressiveJpegConfig progressiveJpegConfig = new ProgressiveJpegConfig() {

        @Override
        public int getNextScanNumberToDecode(int scanNumber) {
            // Skipping every other scan reduces the number of intermediate decodes; after scan 1
            // the next decode is scan 3, then scan 5.
            return scanNumber + 2;
        }

        @Override
        public QualityInfo getQualityInfo(int scanNumber) {
            // Scans 0 to 4 are reported as not good enough and scan 5 onward as good enough; the
            // final-quality flag is always false here.
            boolean isGoodEnough = (scanNumber >= 5);
            return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
        }
    };
}
