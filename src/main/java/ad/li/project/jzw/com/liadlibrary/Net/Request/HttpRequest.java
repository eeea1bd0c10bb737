/*
 * Wraps HttpURLConnection in blocking GET, POST and file-download helpers that each open a
 * connection, copy optional headers onto it, treat only a 200 response as success and always
 * disconnect in a finally block. Failures never throw: they print the stack trace and return an
 * empty string, so "" is the single failure signal callers test for. GET and POST bodies are read
 * through is2String. downloadWithHeader writes the body to a file and reports progress through
 * DownloadInterface.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class HttpRequest {
    /**
     * Used both as a request header name and, in postWithHeader, as the key whose value "gzip"
     * turns on compression of the request body.
     */
    public static final String CONTENT_ENCODING = "Content-Encoding";
    public static final String GZIP = "gzip";
    public static final String HTTP_GET = "GET";
    public static final String HTTP_DOWNLOAD = "DOWNLOAD";
    public static final String HTTP_POST = "POST";

    public static String get(String reqUrl, String params) {
        return getWithHeader(reqUrl, params, null);
    }

    /**
     * Returns the response body for a 200 status; any other status, a bad URL or an I/O error
     * gives "", so callers cannot tell these cases apart.
     */
    public static String getWithHeader(String reqUrl, String params, Map<String, String> header) {
        String result = "";
        HttpURLConnection conn = null;
        try {
            URL url = null;
            // params is appended as an already-encoded query string, for example "a=1&b=2" gives
            // reqUrl?a=1&b=2, while null or empty params leaves the URL unchanged.
            if (TextUtils.isEmpty(params)) {
                url = new URL(reqUrl);
            } else {
                url = new URL(reqUrl + "?" + params);
            }
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 30 000 ms; a timeout raises a SocketTimeoutException, which is an
            // IOException, so it is caught below and the method returns "".
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // 添加报头
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = is2String(conn.getInputStream());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnecting in finally frees the connection on success and failure alike; any
            // exception from disconnect is swallowed so it cannot replace the result.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static String post(String reqUrl, String params) {
        return postWithHeader(reqUrl, params, null);
    }

    /**
     * Sends params as the request body and returns the body of a 200 response, with the same ""
     * failure rule as getWithHeader.
     */
    public static String postWithHeader(String reqUrl, String params, Map<String, String> header) {
        String result = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(reqUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(HTTP_POST);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // 添加发送 post 数据的输出流
            DataOutputStream dos = null;
            if (header != null) {
                // 添加报头
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // 判断是否使用 gzip 压缩
                if (header.get(CONTENT_ENCODING) != null && header.get(CONTENT_ENCODING).equals(GZIP)) {
                    dos = new DataOutputStream(new GZIPOutputStream(conn.getOutputStream()));
                } else {
                    dos = new DataOutputStream(conn.getOutputStream());
                }
            } else {
                dos = new DataOutputStream(conn.getOutputStream());
            }
            // writeBytes keeps only the low eight bits of each char, so params should be ASCII
            // text such as URL-encoded form data.
            dos.writeBytes(params);// 写入请求参数
            dos.flush();
            // Closing ends the body before the response is requested; with gzip the close also
            // writes the compression trailer, without which the body would be incomplete.
            dos.close();
            // 获取返回内容
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = is2String(conn.getInputStream());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static String download(String url, String path) {
        return downloadWithHeader(url, path, null, null);
    }

    /**
     * Streams the body of a 200 response into the file at path and returns path on success or ""
     * otherwise; header and downloadInterface may both be null.
     */
    public static String downloadWithHeader(String url, String path, Map<String, String> header, DownloadInterface
            downloadInterface) {
        HttpURLConnection connection = null;
        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            // 添加报头
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The Content-Length value is used only as the denominator of the progress
                // percentage.
                long contentLength = connection.getContentLength();
                long readLength = 0;
                InputStream inputStream = connection.getInputStream();
                FileOutputStream outstr = null;
                File file = new File(path);
                boolean downloadsucc = false;
                try {
                    // FileOutputStream replaces any existing file at path; if the file cannot be
                    // opened, the exception is caught below and the method returns "".
                    outstr = new FileOutputStream(file);
                    //分配内存
                    byte[] b = new byte[1024];
                    int len = 0;
                    int percent = 0;
                    // 上次回调的进度，每增长 10% 回调一次
                    int lastPercent = 0;
                    while (true) {
                        //读取缓冲数据
                        len = inputStream.read(b);
                        if (len == -1)
                            break;
                        //写入文件
                        outstr.write(b, 0, len);
                        readLength += len;
                        if (downloadInterface != null) {
                            percent = (int) ((double) readLength / (double) contentLength * 100.0);
                            // Progress is reported only after it has risen by at least 10 points:
                            // with contentLength 2048 and 1024-byte reads, 1024 bytes gives 50,
                            // which is at least 0+10, so 50 is reported; 2048 bytes then gives
                            // 100.
                            if (percent >= lastPercent + 10) {
                                downloadInterface.onProgress(percent);
                                lastPercent = percent;
                            }
                        }
                    }
                    //刷新到文件
                    outstr.flush();
                    // Set only after the whole stream has been read and flushed, so an error part
                    // way through returns "" and leaves a partial file on disk.
                    downloadsucc = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (outstr != null) {
                            outstr.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (downloadsucc) {
                    return path;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return "";
    }


    /**
     * Decodes the stream as UTF-8 line by line, drops the line breaks and trims the result, so
     * "{\"a\":1}\n" becomes "{\"a\":1}"; an IOException gives "".
     */
    public static String is2String(InputStream inStream) {
        BufferedReader bufferedReader;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString().trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Called on the thread that runs the download, not the main thread, each time the percentage
     * has grown by 10 or more.
     */
    public interface DownloadInterface {
        public void onProgress(int percent);
    }
}
