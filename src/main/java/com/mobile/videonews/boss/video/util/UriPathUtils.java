/*
 * Turns a content or file Uri into a filesystem path. From API 24, the Uri's bytes are copied into
 * the external cache directory under a timestamped ".jpg" name, and that path is returned. Below
 * API 24, the path is looked up in the MediaStore DATA column, using DocumentsContract first on
 * API 19 and above. A lookup that finds nothing gives null.
 */
package com.mobile.videonews.boss.video.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriPathUtils {
    private static String saveUriToCache(Context context, Uri uri) {
        String path = String.valueOf(context.getExternalCacheDir());
        // The name is the current time in milliseconds followed by the last path segment. For
        // example, time 1234 and path /media/42 give "123442.jpg". The name is null only for a
        // null Uri.
        String fileName = generateFileName(uri);
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(path + File.separator + fileName + ".jpg");
            copyUriToFile(context, uri, file);
            // The path is returned even when the copy fails, because copyUriToFile swallows its
            // errors, so the file may be missing or partial.
            return file.getAbsolutePath();
        }
        return null;
    }

    public static String getFilePath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 24) {
            return saveUriToCache(context, uri);
        }
        return getPathFromUri(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String path = "";
        if (Build.VERSION.SDK_INT >= 19) {
            path = getDocumentPath(context, uri);
        } else {
            path = getPathLegacy(context, uri);
        }
        return path;
    }

    @SuppressLint("NewApi")
    private static String getDocumentPath(Context context, Uri uri) {

        // Only document Uris from the downloads or media providers are resolved; any other
        // document authority falls through to null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // DocumentsProvider
            final String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // A media id such as "image:42" splits into "42", which is looked up as an _ID in
                // the external images table only. An id with no ':' has no second part, and
                // indexing it throws.
                final String[] split = docId.split(":");
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                final String selection = MediaStore.Images.Media._ID + "=?";
                final String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(context, uri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // The download id is parsed as a long and appended to the public downloads URI. A
                // non-numeric id throws NumberFormatException from Long.valueOf, which is not
                // caught here.
                final Uri contentUri =
                        ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));
                return getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // File Uris already carry the path, so no query is needed.
            return uri.getPath();
        }
        return null;
    }

    private static String getPathLegacy(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static String generateFileName(Uri uri) {
        if (uri == null)
            return null;
        String uriPath = uri.getPath();
        String name = null;
        int cut = uriPath.lastIndexOf('/');
        if (cut != -1) {
            name = uriPath.substring(cut + 1);
        }
        return System.currentTimeMillis() + name;
    }

    /**
     * Exceptions are printed and swallowed. The input stream is closed again in finally, and the
     * output is closed by copyStream itself.
     */
    private static void copyUriToFile(Context context, Uri uri, File file) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null)
                return;
            OutputStream os = new FileOutputStream(file);
            copyStream(is, os);
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Copies the data in 2048-byte chunks through buffered wrappers and returns the byte count.
     * The finally block closes both wrappers, which also closes the streams passed in, and ignores
     * close errors.
     */
    private static int copyStream(InputStream is, OutputStream os) throws Exception, IOException {
        final int buffer_size = 2048;
        byte[] bytes = new byte[buffer_size];
        int count;
        int progress = 0;
        BufferedInputStream bis = new BufferedInputStream(is, buffer_size);
        BufferedOutputStream bos = new BufferedOutputStream(os, buffer_size);
        try {
            while ((count = bis.read(bytes, 0, buffer_size)) != -1) {
                bos.write(bytes, 0, count);
                progress += count;
            }
            bos.flush();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
            }
            try {
                bis.close();
            } catch (IOException e) {
            }
        }
        return progress;
    }

    /**
     * Reads the DATA column of the first row only. A null cursor, an empty result or any exception
     * gives null, and the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }
}
