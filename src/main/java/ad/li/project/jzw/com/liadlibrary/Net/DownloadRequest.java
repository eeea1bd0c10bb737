/*
 * Downloads one URL to a local file, resuming a partial transfer and checking it against an MD5,
 * and keeps a database record of the download. startDownload checks storage permission, then loads
 * or creates the record and submits a task to a shared single-thread executor. That task either
 * reuses a finished file whose MD5 matches, resumes from the current file length, or restarts from
 * zero, and then calls download and matchesMd5. Results leave the worker thread only as mHandler
 * messages, and the handler for HTTP_OK also marks the record finished. pauseDownload sets a
 * volatile flag that the copy loop checks after each chunk.
 */
package ad.li.project.jzw.com.liadlibrary.Net;

import ad.li.project.jzw.com.liadlibrary.DB.DBHelper;
import ad.li.project.jzw.com.liadlibrary.DB.bean.DownloadObjectData;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;
import ad.li.project.jzw.com.liadlibrary.Util.PathUtils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mobile.videonews.boss.video.util.PermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadRequest {

    /**
     * startDownload only proceeds from IDLE, ERROR or PAUSE, so a request that is DOWNLOADING or
     * SUCCESS ignores further start calls.
     */
    public enum DownloadStatus {
        IDLE, DOWNLOADING, PAUSE, SUCCESS, ERROR
    }

    /**
     * Static, so all instances share one worker thread; downloads run one at a time in submit
     * order.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    private Context mContext;
    private String url;
    private String path;
    private String md5;
    /**
     * Set to -1 when the server sends no Content-Length; progress messages are then skipped.
     */
    private long totalLength;
    /**
     * Bytes already in the file; it is both the Range start and the numerator for percent.
     */
    private long downloadLength;
    private NetResultInterface mNetResultInterface;
    /**
     * The last percent value reported, which only advances in steps of at least 10.
     */
    private int percent;
    /**
     * Volatile because the caller's thread writes PAUSE while the worker thread reads it inside
     * the copy loop.
     */
    private volatile DownloadStatus status = DownloadStatus.IDLE;
    private DownloadObjectData data;

    public static final int HTTP_PRE = 0;
    public static final int HTTP_OK = 1;
    public static final int HTTP_ERROR = 2;
    public static final int HTTP_PROGRESS = 3;

    /**
     * Bound to the main looper, so every callback to mNetResultInterface runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no listener every message is dropped, including HTTP_OK's database update, so
            // the record is not marked finished.
            if (mNetResultInterface == null)
                return;

            switch (msg.what) {
                case HTTP_PRE:
                    mNetResultInterface.onPreLoad();
                    break;
                case HTTP_OK:

                    // Status 1 is what the next startDownload reads to decide whether the existing
                    // file can be reused.
                    data.setStatus(1);
                    DBHelper.getInstance().insertOrUpdateDownloadData(data);
                    mNetResultInterface.onResult(path);

                    break;
                case HTTP_ERROR:
                    mNetResultInterface.onError();
                    break;
                case HTTP_PROGRESS:
                    // This reads the shared percent when the message is handled, which may be
                    // later than when it was sent.
                    mNetResultInterface.onProgress(percent);
                    break;
            }
        }
    };

    public DownloadRequest(Context context, String url, String md5, NetResultInterface netResultInterface) {
        mContext = context;
        this.url = url;
        this.md5 = md5;
        mNetResultInterface = netResultInterface;
        // Normalised to an empty string so later calls such as md5.equals(...) can't hit null.
        if (TextUtils.isEmpty(md5)) {
            this.md5 = "";
        }
    }

    /**
     * Returns the path on success, or an empty string on any failure or pause; a partial file
     * stays on disk so a later run can resume from it.
     */
    private String download(String downloadUrl, String path) {
        Log.e("aaaaaa", "download path = " + path);
        FileOutputStream fileOutputStream = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30 * 1000); //设置超时为30秒
            connection.setReadTimeout(30 * 1000);
            // For example, with downloadLength 4096 this sends "bytes=4096-", asking the server
            // for everything from that byte on.
            connection.setRequestProperty("RANGE", "bytes=" + downloadLength + "-");//断点续传核心在这里设置
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                return "";  //返回空表示失败
            }
            // Any 2xx other than 206 means the server ignored the range and is sending the whole
            // file, so writing restarts at zero and the file is overwritten.
            if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                downloadLength = 0;  //服务器返回完整内容，从头写入
            }

            //读取数据成功，进行保存
            int contentLength = connection.getContentLength();
            // Content-Length here counts only the bytes still to come; for example, resuming at
            // 4096 with 6000 bytes remaining gives a total of 10096 and a starting percent of 40.
            totalLength = contentLength < 0 ? -1 : contentLength + downloadLength;
            percent = totalLength > 0 ? (int) (downloadLength / (double) totalLength * 100) : 0;

            is = connection.getInputStream();
            File file = new File(path);
            try {
                // Appends when resuming and truncates when starting from zero.
                fileOutputStream = new FileOutputStream(file, downloadLength > 0);
                byte[] bytes = new byte[1024];
                int len;
                while ((len = is.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, len);
                    downloadLength += len;
                    // Checked after each chunk is written and counted, so the file length stays in
                    // step with downloadLength for the next resume.
                    if (status == DownloadStatus.PAUSE)
                        return "";

                    if (mNetResultInterface != null && totalLength > 0) {
                        int temp = (int) (downloadLength / (double) totalLength * 100);
                        // For example, with percent at 40, no message is sent until the running
                        // value reaches 50.
                        if (temp >= percent + 10) {
                            percent = temp;
                            mHandler.sendEmptyMessage(HTTP_PROGRESS);
                        }
                    }
                }
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return path;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {

                }
            }
        }
    }

    public void pauseDownload() {
        if (status == DownloadStatus.DOWNLOADING)
            status = DownloadStatus.PAUSE;
    }

    /**
     * Returns false on every path, so callers learn the outcome only through the callbacks.
     */
    public boolean startDownload() {

        // Runtime storage permission is checked only on API 23 and below; without it the request
        // fails at once with an error callback.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                && !PermissionUtil.hasStoragePermission(mContext)) {
            PermissionUtil.requestStoragePermission(mContext);
            status = DownloadStatus.ERROR;
            mHandler.sendEmptyMessage(HTTP_ERROR);
            Toast.makeText(mContext, "请授权SD卡权限", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Recomputed from the URL on each call, so the same URL always maps to the same file.
        path = PathUtils.getDownloadFilePath(url);
        if (status == DownloadStatus.IDLE || status == DownloadStatus.ERROR || status == DownloadStatus.PAUSE) {
            status = DownloadStatus.DOWNLOADING;
            data = DBHelper.getInstance().getDownloadDataByUrl(url);
            if (data == null) {
                data = new DownloadObjectData();
                data.setUrl(url);
                if (TextUtils.isEmpty(md5))
                    data.setMd5("");
                else
                    data.setMd5(md5);

                if (TextUtils.isEmpty(path)) {
                    data.setPath("");
                } else
                    data.setPath(path);

                // The new record is stored and read back, and any leftover file at the path is
                // removed so the download starts from an empty file.
                DBHelper.getInstance().insertOrUpdateDownloadData(data);
                data = DBHelper.getInstance().getDownloadDataByUrl(url);

                // 已经下载过，失败过的文件
                PathUtils.clearFileAtPath(path);
            }

            executorService.submit(new Runnable() {
                @Override
                public void run() {

                    // A finished record is reused only if the file passes checkAdSourcePath and
                    // its stored MD5 equals the requested one; otherwise the file is deleted and
                    // downloaded again from zero.
                    if (data.getStatus() == 1) {  //下载完成

                        if (!TextUtils.isEmpty(PathUtils.checkAdSourcePath(path, md5))) {
                            if (md5.equals(data.getMd5())) {
                                mHandler.sendEmptyMessage(HTTP_OK);
                                return;
                            } else {
                                downloadLength = 0;
                                PathUtils.clearFileAtPath(path);
                            }
                        } else {

                            downloadLength = 0;
                            PathUtils.clearFileAtPath(path);

                        }

                    } else { //下载中，断点续传

                        // An unfinished record resumes from however many bytes the file already
                        // holds.
                        downloadLength = PathUtils.getFileLength(path);

                    }

                    if (!TextUtils.isEmpty(download(url, path))) {
                        // A file that fails the MD5 check is deleted so the next attempt starts
                        // fresh instead of resuming from bad data.
                        if (!matchesMd5(path, md5)) {
                            downloadLength = 0;
                            PathUtils.clearFileAtPath(path);
                            status = DownloadStatus.ERROR;
                            mHandler.sendEmptyMessage(HTTP_ERROR);
                            return;
                        }
                        status = DownloadStatus.SUCCESS;
                        mHandler.sendEmptyMessage(HTTP_OK);
                    } else {
                        // download also returns empty after a pause, and a pause must not be
                        // reported as an error.
                        if (status != DownloadStatus.PAUSE) {
                            status = DownloadStatus.ERROR;
                            mHandler.sendEmptyMessage(HTTP_ERROR);
                        }
                    }
                }
            });
        }

        return false;
    }

    /**
     * An empty expected MD5 passes without reading the file; any read or digest failure returns
     * false.
     */
    private static boolean matchesMd5(String filePath, String expectedMd5) {
        if (TextUtils.isEmpty(expectedMd5))
            return true;
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff and padding to two hex digits keeps each byte at exactly two
                // characters; for example, byte -1 becomes "ff" and byte 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            // The comparison ignores case and surrounding spaces in the expected value.
            return sb.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
