/*
 * Uploads local images and media to Alibaba OSS and reports either one comma-joined list of remote
 * keys or a failure to a single registered callback. uploadImages first makes sure the static OSS
 * client exists, requesting the loading config when the access key, secret, bucket or endpoint is
 * empty, and then calls uploadFiles. uploadFiles works through the files one by one on an IO
 * thread, compressing types 2 and 3, putting each object synchronously and emitting its remote
 * key, then collects the keys on the main thread. The cancelled flag only silences the callbacks;
 * uploads that have started keep running.
 */
package com.mobile.videonews.boss.video.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * OSS图片上传服务
 */
public class OssImageUploader {

    private final String TAG = "OSSUploadImageService";
    /**
     * Static, so the first uploader that builds it fixes the credentials and endpoint for every
     * later instance, even if the loading config changes afterwards.
     */
    private static OSS ossClient;
    /**
     * Reset to false at the start of every uploadFiles call and only checked in the final onError
     * and onCompleted handlers.
     */
    private boolean cancelled = false;

    /**
     * Builds the client only once, from the key, secret and endpoint in the cached loading config;
     * callers check those values for emptiness before calling it.
     */
    private void initOssClient() {
        if (ossClient == null) {
            String AccessKeyId = LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeyId();
            String AccessKeySecret = LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeySecret();
            String endpoint = LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageEndpoint();
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(AccessKeyId,
                    AccessKeySecret);
            ossClient = new OSSClient(BaseApplication.getInstance(), endpoint, credentialProvider);
        }
    }


    /**
     * onSuccess receives a single string of remote keys joined by commas, not a list.
     */
    public interface UploadCallback {
        void onFailure();

        void onSuccess(String remotePathList);
    }

    /**
     * One callback per uploader; a later setUploadCallback replaces it, including for uploads
     * already running.
     */
    private UploadCallback uploadCallback;

    /**
     * 按类型压缩图片
     *
     * @param uploadFile 待上传文件
     * @return 待上传文件的本地路径, 同步过程
     */
    private String compressImage(UploadFile uploadFile) {
        // Runs on the IO thread inside uploadFiles and returns the path of the file to send. Types
        // 2 and 3 are rewritten to a new file in the image directory, types 4, 5 and 6 are sent as
        // they are, and any other type yields "", which uploadFiles skips.
        int fileType = uploadFile.getType();
        // 类型2、3需要压缩，类型4、5、6直接上传原文件
        if (fileType == 3 || fileType == 2) {
            // The decoded bitmap is sampled with 540 passed as the target size, so the file saved
            // below can differ from the source even when no quality compression happens.
            Bitmap originalUri = ImageUtils.decodeSampledBitmapFile(uploadFile.getLocalPath(), 540);
            Bitmap compressed = null;
            // The saved copy uses the UploadFile's memoized file name, so the same UploadFile
            // always writes to the same local path.
            String savePath = StoragePaths.getImageDir() + File.separator + uploadFile.buildFileName();
            // The output format follows the source extension, checked case-insensitively, so a
            // ".PNG" file is saved as PNG and everything else as non-PNG.
            boolean isPng = uploadFile.getLocalPath().toLowerCase().endsWith(".png");
            // Bitmaps over 200 KB in memory are compressed with quality 30 before saving;
            // getByteCount 409,600 gives 400 KB and takes this branch, while 204,800 gives exactly
            // 200 and is saved unchanged.
            if (originalUri.getByteCount() / 1024 > 200) {
                compressed =
                        ImageUtils.compressBitmap(originalUri, 30, false);
                ImageUtils.saveBitmap(compressed, savePath, isPng);
                compressed.recycle();
                return savePath;
            } else {
                ImageUtils.saveBitmap(originalUri, savePath, isPng);
                originalUri.recycle();
            }

            return savePath;
        } else if (fileType == 5) {
            return uploadFile.getLocalPath();
        } else if (fileType == 4) {
            return uploadFile.getLocalPath();
        } else if (fileType == 6) {
            return uploadFile.getLocalPath();
        } else {
            Logger2.error(TAG, "please compressBitmap");
            return "";
        }
    }


    /**
     * Wraps one file in a list so single and batch uploads share the same path and callback rules.
     */
    public void uploadImage(UploadFile uploadFile) {
        List<UploadFile> files = new ArrayList<>();
        files.add(uploadFile);

        uploadImages(files);
    }

    public void uploadImages(List<UploadFile> files) {
        // A null or empty list is reported as a failure right away, without touching OSS.
        if (files == null || files.size() == 0) {
            if (uploadCallback != null) {
                uploadCallback.onFailure();
            }
            return;
        }
        // Once a client exists its credentials are reused and the config is not checked again.
        if (ossClient != null) {
            uploadFiles(files);
        } else {
            // All four values are needed to build the client and address the bucket; if any is
            // empty the loading config is fetched again before uploading.
            if (TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeyId())
                    || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeySecret())
                    || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageBucket())
                    || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageEndpoint())
            ) {
                LoadingConfigCache.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (uploadCallback != null) {
                            uploadCallback.onFailure();
                        }
                    }

                    @Override
                    public void onResult(LoadingProtocol result) {
                        // Checked again after the fresh config arrives; if a value is still empty
                        // the upload fails instead of building a client with missing data.
                        if (TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeyId())
                                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeySecret())
                                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageBucket())
                                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageEndpoint())
                        ) {
                            if (uploadCallback != null) {
                                uploadCallback.onFailure();
                            }
                            return;
                        }

                        initOssClient();
                        uploadFiles(files);
                    }
                });
            } else {
                initOssClient();
                uploadFiles(files);
            }
        }
    }

    /**
     * Requires ossClient to be built already; without it putObject throws inside the map step and
     * the subscriber reports failure through onError.
     */
    public void uploadFiles(List<UploadFile> files) {

        cancelled = false;
        final List<String> results = new ArrayList<>();
        // The bucket is read once per call, so every file in the batch goes to the same bucket.
        final String bucket = LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageBucket();
        //开启线程压缩并上传图片
        Observable.from(files).map(new Func1<UploadFile, String>() {
            @Override
            public String call(UploadFile uploadFile) {
                String fileToUpload = compressImage(uploadFile);
                if (!TextUtils.isEmpty(fileToUpload)) {
                    PutObjectRequest put = new PutObjectRequest(bucket, uploadFile.buildRemotePath(), fileToUpload);
                    PutObjectResult putResult;
                    try {
                        // putObject blocks until the upload finishes, which is why this work runs
                        // on the IO scheduler.
                        putResult = ossClient.putObject(put);
                    } catch (ClientException | ServiceException e) {
                        // Wrapping the checked exceptions lets Rx deliver them to onError; one
                        // failed file ends the whole batch, and files after it are never uploaded.
                        throw new RuntimeException(e);
                    }
                    Logger2.error(TAG, "requestId" + "=" + putResult.getRequestId());
                    return uploadFile.buildRemotePath();
                }

                // An empty result means the file was not uploaded; onNext drops it, so the count
                // check in onCompleted turns the batch into a failure.
                return "";
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Runs on the main thread; a cancelled batch reports nothing at all.
                        if (uploadCallback != null && !cancelled) {
                            uploadCallback.onFailure();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            results.add(s);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (uploadCallback != null && !cancelled) {
                            String pathList = "";
                            // Joins the keys in upload order with commas and no trailing
                            // separator, for example "a.jpg" and "b.png" give "a.jpg,b.png".
                            for (int i = 0; i < results.size(); i++) {
                                if (i == 0) {
                                    pathList = results.get(i);
                                } else {
                                    pathList += "," + results.get(i);
                                }
                            }

                            // Success needs every input file to have produced a key; with three
                            // files and two keys the callback gets onFailure.
                            if (files.size() == results.size() && !TextUtils.isEmpty(pathList)) {
                                uploadCallback.onSuccess(pathList);
                            } else {
                                uploadCallback.onFailure();
                            }
                        }
                    }

                });

    }

    /**
     * Only sets the flag; nothing is unsubscribed, so running and queued uploads still reach OSS
     * and only the final callback is suppressed.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * 设置上传回调
     *
     * @param callback
     */
    public void setUploadCallback(UploadCallback callback) {
        this.uploadCallback = callback;
    }
}
