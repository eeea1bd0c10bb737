/*
 * Static helpers for reading, writing, copying, moving and deleting files and directories on
 * internal and external storage, plus Java object serialization and size formatting. Text writes
 * go through writeInternal, which uses FileWriter and the platform default charset, or through
 * writeInternalWithCharset, which uses an explicit charset; each is called with an append flag.
 * Whole-file string reads from paths and private files go through readStreamBytes, which drains
 * the stream and closes it. The recursive operations rebuild child paths from directory listings
 * by joining with File.separator. The copy methods that take a Handler post MSG_START,
 * MSG_PROGRESS and MSG_DONE with byte counts in arg1 and arg2, and the external-storage helpers
 * first pass isExternalStorageWritable, which probes DCIM with a real write.
 */
package com.mobile.videonews.li.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Log tag used for the directory-creation and missing-file errors logged below.
     */
    public final static String TAG = "FileUtils";
    // 处理复制进度事件用
    public final static int MSG_START = 1;
    /**
     * Used as Message.what: MSG_START carries 0 and the expected total in arg1/arg2, MSG_PROGRESS
     * carries bytes copied so far and the total, and MSG_DONE carries 0 and 0.
     */
    public final static int MSG_PROGRESS = 2;
    public final static int MSG_DONE = 3;

    /**
     * file path
     *
     * @param context
     * @return
     */
    public static String getFilesDirPath(Context context) {
        // String concatenation uses the File's path, and the trailing slash lets callers append a
        // bare name, e.g. getFilesDirPath(ctx) + "a.txt".
        return context.getFilesDir() + "/";
    }

    /**
     * 写文件
     *
     * @param file    要写的文件
     * @param content 内容
     * @param charset 字符集，utf-8 gbk
     * @throws IOException
     */
    public static void writeFileWithCharset(File file, String content,
                                            String charset) throws IOException {
        // append=false opens the file in truncate mode, so any previous content is replaced.
        writeInternalWithCharset(file, content, false, charset);
    }

    /**
     * 清空路径下的所有文件，但不会清空文件夹 例如context.getFilesDir，path为/data/data/com.package/files
     *
     * @param dirPath 目录的路径
     */
    public static void deleteDirectoryContents(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        // list() gives bare names only, so each child's full path is rebuilt from dirPath.
        String[] tempList = dir.list();
        File temp = null;
        for (String element : tempList) {
            // Avoids a doubled separator: "/a/" + "b" and "/a" + "/" + "b" both give "/a/b".
            if (dirPath.endsWith(File.separator)) {
                temp = new File(dirPath + element);
            } else {
                temp = new File(dirPath + File.separator + element);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // A subdirectory is emptied recursively first, because File.delete only removes empty
            // directories; deleteDirectory then removes the emptied subdirectory itself.
            if (temp.isDirectory()) {
                deleteDirectoryContents(dirPath + File.separator + element);
                deleteDirectory(dirPath + File.separator + element);
            }
        }

    }

    /**
     * read file content
     *
     * @param filePath
     * @param charsetName
     * @return
     * @throws IOException
     */
    public static String readFileWithCharset(String filePath, String charsetName)
            throws IOException {
        // readStreamBytes closes the stream before the bytes are decoded; an unknown charset name
        // makes the String constructor throw UnsupportedEncodingException.
        return new String(readStreamBytes(new FileInputStream(filePath)), charsetName);
    }

    public static void renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // The boolean from renameTo is dropped, so whether the rename happened must be checked on
        // newPath.
        oldFile.renameTo(newFile);
    }

    /**
     * write string to file with overwrite
     *
     * @param filePath path of file
     * @param content  string to write
     * @throws IOException
     */
    public static void writeFileText(String filePath, String content)
            throws IOException {
        // Overwrites the file using FileWriter and the platform default charset.
        writeToFile(new File(filePath), content);
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String strFile) {
        // Exceptions while building the File, such as a NullPointerException for a null path, are
        // reported as false rather than thrown.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * load object from file
     *
     * @param path path of file to save
     * @return return null when failed
     */
    public static List<?> loadList(String path) {
        // Returns null both when loadObject fails and when the stored object is not a List,
        // because the ClassCastException is caught here.
        List<?> list = null;
        try {
            list = (List<?>) loadObject(path);
        } catch (Exception e) {
            // ignore
        }

        return list;
    }

    /**
     * Reads the first Java-serialized object in the file; a missing file, a corrupt stream or an
     * unknown class all yield null instead of an exception.
     */
    public static Object loadObject(String path) {
        Object object = null;
        @SuppressWarnings("resource")
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            ObjectInputStream ois = new ObjectInputStream(fis);
            object = ois.readObject();
            ois.close();
        } catch (Exception e) {
            // ignore
        } finally {
            // fis is closed here as well, because the ObjectInputStream constructor or readObject
            // can throw before ois.close is reached.
            closeQuietly(fis);
        }

        return object;
    }

    /**
     * 创建目录
     *
     * @param dirPath 文件夹的路径
     * @return true - 文件夹新创建成功；已存在时返回false
     */
    public static boolean createDirectory(String dirPath) {
        // Returns true only when this call created the directory; an existing path, even a regular
        // file, gives false, and so does a failed mkdirs.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return false;
    }

    public static boolean ensureDirectory(String dirPath) {
        File dirFile = new File(dirPath);
        // Tests exists() rather than isDirectory(), so a regular file at dirPath also yields true.
        if (dirFile.exists()) {
            return true;
        }

        return dirFile.mkdirs();
    }

    /**
     * read each line of the file into a list of strings
     *
     * @param path path of file
     * @return
     * @throws IOException
     */
    public static List<String> readLines(String path) throws IOException {
        return readLinesFromFile(new File(path));
    }

    /**
     * Bytes are decoded with the platform default charset.
     */
    public static String readFileText(String path) throws IOException {
        return readStreamToString(new FileInputStream(path));
    }

    public static void appendToFile(File file, String content)
            throws IOException {
        writeInternal(file, content, true);
    }

    public static void writeToFile(File file, String content)
            throws IOException {
        writeInternal(file, content, false);
    }

    public static void appendText(String path, String content)
            throws IOException {
        appendToFile(new File(path), content);
    }

    public static void appendTextWithCharset(String path, String content, String charset)
            throws IOException {
        appendToFileWithCharset(new File(path), content, charset);
    }

    public static void writeFileWithCharset(String path, String content, String charset)
            throws IOException {
        writeFileWithCharset(new File(path), content, charset);
    }

    public static void appendToFileWithCharset(File file, String content,
                                               String charset) throws IOException {
        writeInternalWithCharset(file, content, true, charset);
    }

    public static long getDirectorySize(String path) {
        return getDirectorySize(new File(path));
    }

    public static boolean existsOnExternalStorage(String path) {
        // Requires the DCIM write probe to pass, so on a read-only mount this returns false even
        // when the file exists.
        return FileUtils.isExternalStorageWritable() && new File(path).exists();
    }

    /**
     * write content to file
     *
     * @param file    write to this file
     * @param content string to write out
     * @param append  whether or not to append content to file
     * @throws IOException
     */
    private static void writeInternal(File file, String content, boolean append)
            throws IOException {
        // FileWriter uses the platform default charset; with append=true, writing starts at the
        // end of the existing file.
        FileWriter writer = new FileWriter(file, append);
        // For a String the two branches write the same characters; they differ on null, where
        // Writer.append writes the text "null" and write throws NullPointerException.
        if (append) {
            writer.append(content);
        } else {
            writer.write(content);
        }

        // Closing flushes the writer's buffered characters to the file.
        writer.close();
    }

    /**
     * 获取文件可读取的字节数
     *
     * @param path : 文件路径
     * @return : 可读取的字节数
     * @throws Exception
     */
    public static long getFileAvailableBytes(String path) throws Exception {
        // Delegates to the File overload, which creates an empty file and returns 0 when the path
        // does not exist.
        return getFileAvailableBytes(new File(path));
    }

    /**
     * 删除文件
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // File.delete removes only files and empty directories; otherwise it returns false.
        return file.delete();
    }


    /**
     * 将一个目录中的所有文件复制到另一个目录中
     *
     * @param oldPath eg:  E:/java/directory/
     * @param newPath eg:  E:/edu/directory/
     * @throws IOException
     */
    public static void copyDirectory(String oldPath, String newPath) throws IOException {
        (new File(newPath)).mkdirs();
        // The target tree, including its parents, is created first; list() returns null when
        // oldPath is not a readable directory, which is turned into an IOException.
        String[] fileList = new File(oldPath).list();
        if (fileList == null) {
            throw new IOException("not a directory: " + oldPath);
        }
        File temp = null;

        for (String element : fileList) {
            if (oldPath.endsWith(File.separator)) {
                temp = new File(oldPath + element);
            } else {
                temp = new File(oldPath + File.separator + element);
            }
            // Files are copied in 5 KB chunks; the nested try/finally closes the output and then
            // the input even when a read or write throws.
            if (temp.isFile()) {
                FileInputStream input = new FileInputStream(temp);
                try {
                    FileOutputStream output =
                            new FileOutputStream(newPath + File.separator + temp.getName());
                    try {
                        byte[] bytes = new byte[1024 * 5];
                        int i = 0;
                        while ((i = input.read(bytes)) != -1) {
                            output.write(bytes, 0, i);
                        }
                        output.flush();
                    } finally {
                        output.close();
                    }
                } finally {
                    input.close();
                }
            }
            // Subdirectories are copied by recursing with matching child paths on both sides.
            if (temp.isDirectory()) {
                copyDirectory(oldPath + File.separator + element, newPath + File.separator + element);
            }
        }


    }

    /**
     * write content to file
     *
     * @param file    write to this file
     * @param content string to write out
     * @param append  whether or not to append content to file
     * @throws IOException
     */
    private static void writeInternalWithCharset(File file, String content,
                                                 boolean append, String charset) throws IOException {
        // The stream opens in append or truncate mode, and OutputStreamWriter encodes the
        // characters with the named charset.
        FileOutputStream fos = new FileOutputStream(file, append);
        OutputStreamWriter writer = new OutputStreamWriter(fos, charset);
        writer.write(content);

        // Closing the writer flushes its encoder and closes fos as well, so the following close of
        // fos has no further effect.
        writer.close();
        fos.close();
    }

    /**
     * 将一个目录中的所有文件移动
     *
     * @param oldPath
     * @param newPath
     * @throws IOException
     */
    public static void moveDirectory(String oldPath, String newPath)
            throws IOException {
        // The copy must finish first; if it throws, deleteDirectory is never reached and the
        // source stays intact.
        copyDirectory(oldPath, newPath);
        deleteDirectory(oldPath);
    }

    /**
     * read each line of the file into a list of strings
     *
     * @param file
     * @return
     * @throws IOException
     */
    public static List<String> readLinesFromFile(File file) throws IOException {
        // Reads with the platform default charset; readLine strips the line terminators, and an
        // empty file gives an empty list.
        FileReader fr = new FileReader(file);
        BufferedReader br = new BufferedReader(fr);
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = br.readLine()) != null) {
            lines.add(line);
        }
        br.close();
        fr.close();
        return lines;
    }

    /**
     * 删除目录
     *
     * @param dirPath
     * @return
     */
    public static boolean deleteDirectory(String dirPath) {
        // The contents are removed first because File.delete refuses a non-empty directory; the
        // return value covers only the directory itself.
        deleteDirectoryContents(dirPath);
        return new File(dirPath).delete();
    }

    /**
     * 复制文件，并通过handler通知进度
     *
     * @param fromPath
     * @param toPath
     * @param handler  : 处理进度事件handler, 不需要可直接传入null
     * @throws IOException
     */
    public static void copyFileWithProgress(String fromPath, String toPath, Handler handler)
            throws IOException {

        // A missing source returns silently, and no Handler messages are sent.
        File temp = new File(fromPath);
        if (!temp.exists()) {
            return;
        }
        InputStream inputStream = new FileInputStream(fromPath);
        try {
            FileOutputStream outputStream = new FileOutputStream(toPath);
            try {
                // available() is used as the expected total; it is an int, so arg2 cannot
                // represent sizes above Integer.MAX_VALUE.
                int maxSize = inputStream.available();

                if (handler != null) {
                    Message msg = new Message();
                    msg.what = MSG_START;
                    msg.arg1 = 0;
                    msg.arg2 = maxSize;
                    handler.sendMessage(msg);
                }

                // The copy runs in 1444-byte chunks, one MSG_PROGRESS per chunk: a 10000-byte file
                // gives 7 messages with arg1 = 1444, 2888, ..., 8664, 10000.
                byte[] buffer = new byte[1444];
                int curSize = 0;
                int readSize = 0;

                while ((readSize = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, readSize);
                    curSize += readSize;

                    if (handler != null) {
                        Message msgInProgress = new Message();
                        msgInProgress.what = MSG_PROGRESS;
                        msgInProgress.arg1 = curSize;
                        msgInProgress.arg2 = maxSize;
                        handler.sendMessage(msgInProgress);
                    }
                }
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }

        // MSG_DONE is sent only after both streams closed without an exception, so a failed copy
        // ends with the IOException and no DONE message.
        if (handler != null) {
            Message msgInDone = new Message();
            msgInDone.what = MSG_DONE;
            msgInDone.arg1 = 0;
            msgInDone.arg2 = 0;
            handler.sendMessage(msgInDone);
        }
    }

    /**
     * read private file's content from fileName under context
     *
     * @param context  a context instance
     * @param fileName file name
     * @return content of file
     * @throws IOException
     */
    public static String readPrivateFile(Context context, String fileName)
            throws IOException {
        // openFileInput opens the named file in the app's private files directory; the bytes are
        // decoded with the platform default charset.
        return readStreamToString(context.openFileInput(fileName));
    }

    /**
     * 移动一个文件
     *
     * @param fromPath
     * @param toPath
     * @throws IOException
     */
    public static void moveFileWithProgress(String fromPath, String toPath, Handler handler)
            throws IOException {
        // The source is deleted only after the copy returns normally; when the source is missing,
        // the copy returns silently and the delete simply returns false.
        copyFileWithProgress(fromPath, toPath, handler);
        deleteFile(fromPath);
    }

    /**
     * read asset file content
     *
     * @param context   a context instance
     * @param assetName name of asset
     * @return content of file
     * @throws IOException
     */
    public static String readAssetText(Context context, String assetName)
            throws IOException {
        // Decodes with the platform default charset, then trim() strips leading and trailing
        // whitespace, including a final newline.
        InputStream is = context.getAssets().open(assetName);
        byte[] b = new byte[1024];
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        int len = 0;
        while ((len = is.read(b)) != -1) {
            arrayOutputStream.write(b, 0, len);
        }
        is.close();
        arrayOutputStream.close();
        return new String(arrayOutputStream.toByteArray()).trim();
    }

    /**
     * Each path is <external root>/<parent>/<subName>; creation failures are logged rather than
     * thrown, and nothing happens while storage is not writable.
     */
    public static void createExternalDirs(String parent, String[] subNames) {
        if (!isExternalStorageWritable()) {
            return;
        }

        for (int i = 0; i < subNames.length; i++) {
            File path = new File(Environment.getExternalStorageDirectory().toString()
                    + File.separator + parent + File.separator + subNames[i]);
            if (!path.exists()) {
                if (!path.mkdirs()) {
                    Log.e(TAG, "create path file: " + path.getPath() + " failed");
                }
            }
        }
    }

    /**
     * create folder array with parent under prefix
     *
     * @param subNames
     */
    public static void createDirs(String prefix, String parent, String[] subNames) {
        // Same as createExternalDirs but rooted at prefix, and with no storage-state check.
        for (int i = 0; i < subNames.length; i++) {
            File path = new File(prefix + File.separator + parent + File.separator + subNames[i]);
            if (!path.exists()) {
                if (!path.mkdirs()) {
                    Log.e(TAG, "create path file: " + path.getPath() + " failed");
                }
            }
        }
    }

    /**
     * Every line, including the last, is followed by "\n": ["a","b"] gives "a\nb\n", and an empty
     * list gives "".
     */
    public static String joinLines(List<String> lines) {
        String joined = "";
        for (String line : lines) {
            joined += (line + "\n");
        }

        return joined;
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        // Write access here means the DCIM probe in canWriteToDcim actually succeeded, not only
        // that the volume is mounted.
        return isStorageAvailable(true);
    }

    /**
     * 获取文件可读取的字节数，文件不存在时创建空文件
     *
     * @return : 可读取的字节数
     * @throws Exception
     */
    public static long getFileAvailableBytes(File file) throws Exception {
        // A missing file is created empty and reported as 0 bytes; createNewFile throws
        // IOException when the parent directory does not exist.
        long availableBytes = 0;
        if (!file.exists()) {
            file.createNewFile();
            Log.e(TAG, "file is not exist");
        } else {
            FileInputStream f = new FileInputStream(file);
            try {
                availableBytes = f.available();
            } finally {
                f.close();
            }
        }
        return availableBytes;
    }

    public static List<String> readAssetLines(Context context, String assetName) throws IOException {
        InputStream is = context.getAssets().open(assetName);
        // InputStreamReader without a charset decodes with the platform default.
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = br.readLine()) != null) {
            lines.add(line);
        }
        br.close();
        isr.close();
        return lines;
    }

    /**
     * outDir is joined to fileName by plain concatenation, so it needs a trailing separator:
     * "/x/out/" + "a.db" gives "/x/out/a.db".
     */
    public static boolean copyAssetToFile(Context context, String fileName, String outDir, Handler handler) {
        File dir = new File(outDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            int length = 0;
            int bufferSize = 1024 * 8;
            byte[] buffer = new byte[bufferSize];
            File outFile = new File(outDir + fileName);
            // An old copy is removed first so the asset is always written from scratch.
            if (outFile.exists()) {
                outFile.delete();
            }

            inputStream = context.getAssets().open(fileName);
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            // available() on the asset stream is reported as the total in arg2 of the START and
            // PROGRESS messages.
            int maxSize = inputStream.available();

            if (handler != null) {
                Message msg = new Message();
                msg.what = MSG_START;
                msg.arg1 = 0;
                msg.arg2 = maxSize;
                handler.sendMessage(msg);
            }

            int total = 0;

            while ((length = inputStream.read(buffer, 0, bufferSize)) != -1) {
                outputStream.write(buffer, 0, length);
                total += length;

                if (handler != null) {
                    Message msgInProgress = new Message();
                    msgInProgress.what = MSG_PROGRESS;
                    msgInProgress.arg1 = total;
                    msgInProgress.arg2 = maxSize;
                    handler.sendMessage(msgInProgress);
                }
            }

            // Both streams are closed, which flushes the BufferedOutputStream, before MSG_DONE, so
            // the file is complete when DONE is handled.
            inputStream.close();
            outputStream.close();

            if (handler != null) {
                Message msgInDone = new Message();
                msgInDone.what = MSG_DONE;
                msgInDone.arg1 = 0;
                msgInDone.arg2 = 0;
                handler.sendMessage(msgInDone);
            }

            return true;
        } catch (Exception e) {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            return false;
        }
    }

    /**
     * read stream content into a string
     *
     * @param is input stream
     * @return string
     * @throws IOException
     */
    private static String readStreamToString(InputStream is)
            throws IOException {
        // Decodes with the platform default charset.
        return new String(readStreamBytes(is));
    }

    /** Reads the stream to its end and closes it, also when reading fails. */
    private static byte[] readStreamBytes(InputStream is) throws IOException {
        // Reads in 1 KB chunks into a growing in-memory buffer, so the whole content is held in
        // memory.
        byte[] b = new byte[1024];
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            int len = 0;
            while ((len = is.read(b)) != -1) {
                arrayOutputStream.write(b, 0, len);
            }
        } finally {
            is.close();
        }
        return arrayOutputStream.toByteArray();
    }

    /**
     * A null argument is allowed, and an IOException from close is swallowed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * save list to file
     *
     * @param list list to save
     * @param path path of file to save
     */
    public static void saveListToFile(List<?> list, String path) {
        try {
            saveObjectToFile(list, path);
        } catch (Exception e) {
            // ignore
        }
    }


    /**
     * The file at path is overwritten; failures such as a NotSerializableException are swallowed,
     * so callers get no signal.
     */
    public static void saveObjectToFile(Object object, String path) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            fos.close();
        } catch (Exception e) {
            // ignore
        }
    }


    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    public static long getDirectorySize(File dir) {
        // A null argument, a non-directory and an unreadable listing all give 0.
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                // A subdirectory's own length() value is added on top of the recursive total of
                // its contents.
                dirSize += file.length();
                dirSize += getDirectorySize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    /**
     * The input is in bytes. Below 1 GiB the result is in M with one decimal, rounded half-up:
     * 1572864 gives 1.5, so "1.5M". Below 1 TiB it is in G, and otherwise in T.
     */
    public static String formatSize(double fileSize) {
        double megaByte = fileSize / 1024.0 / 1024.0;
        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1) {
            // Building from Double.toString makes rounding work on the shortest decimal form of
            // the double rather than on its exact binary value.
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024.0;
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "G";
        }
        // This branch builds the BigDecimal from the double itself, so rounding applies to its
        // exact binary value.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    public static String formatSizeKb(long fileSize) {
        // Integer division truncates before formatting, so "#.##" never shows decimals: 1536 bytes
        // gives 1, so "1KB".
        long kb = fileSize / 1024;
        return new DecimalFormat("#.##").format(kb) + "KB";
    }

    /**
     * Only the contents of each <external root>/<prefix>/<subDir> are deleted; the subdirectories
     * themselves remain.
     */
    public static void deleteExternalDirs(String prefix, String[] subDirs) {
        if (!isExternalStorageWritable()) {
            return;
        }

        for (int i = 0; i < subDirs.length; i++) {
            File path = new File(Environment.getExternalStorageDirectory().toString()
                    + File.separator + prefix + File.separator + subDirs[i]);
            if (path.exists()) {
                deleteDirectoryContents(path.getAbsolutePath());
            }
        }
    }


    /**
     * Same as deleteExternalDirs but rooted at prefix/parent, and with no storage-state check.
     */
    public static void deleteDirs(String prefix, String parent, String[] subDirs) {
        for (int i = 0; i < subDirs.length; i++) {
            File path = new File(prefix + File.separator + parent + File.separator + subDirs[i]);
            if (path.exists()) {
                deleteDirectoryContents(path.getAbsolutePath());
            }
        }
    }

    /**
     * check the given storage can be write or not
     *
     * @param needWriteAccess we should check write of storage
     * @return boolean
     */
    public static boolean isStorageAvailable(boolean needWriteAccess) {
        String state = Environment.getExternalStorageState();
        String sdStatusTips = "storage state is " + state;

        // When mounted, a write request is answered by a real probe write rather than by the state
        // string alone.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (needWriteAccess) {
                boolean canWrite = canWriteToDcim();
                String canWriteTips = "storage writable is " + canWrite;
                return canWrite;
            } else {
                return true;
            }
        }

        // A read-only mount counts as available only when write access is not needed; every other
        // state gives false.
        if (!needWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }

        return false;
    }

    /**
     * Checks if external storage has DCIM directory, If not, create the
     * directory. Then try to touch and write a file. If Ok return true
     * else false.
     *
     * @return : boolean
     */
    private static boolean canWriteToDcim() {
        // The probe directory is DCIM under the external storage root; it is created if missing,
        // and a failure to create it means not writable.
        String DIR = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        File form = new File(DIR);
        if (form.isDirectory()) {

        } else {
            if (!form.mkdirs()) {
                return false;
            }
        }

        // A leftover probe file is deleted first, so a false from createNewFile means a real
        // failure rather than an existing file; the probe is removed after success.
        File formFile = new File(DIR, ".probe");
        try {
            if (formFile.exists()) {
                formFile.delete();
            }
            if (!formFile.createNewFile()) {
                return false;
            }
            formFile.delete();
        } catch (IOException ex) {
            return false;
        }

        return true;
    }

}
