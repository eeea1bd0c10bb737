/*
 * Builds local cache paths for ad resources from the last segment of their URL, under a liAdSame
 * folder in the app cache. It also checks stored files against an expected MD5, deleting
 * mismatches, and unzips packages next to their zip. Every path builder resolves the cache through
 * LiAdInstance's context, so that instance must hold a context first. The builders return "" on
 * failure, and callers treat an empty path as "nothing usable".
 */
package ad.li.project.jzw.com.liadlibrary.Util;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdInstance;

import com.mobile.videonews.boss.video.util.PermissionUtil;
import com.mobile.videonews.li.sdk.util.FileUtils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class PathUtils {
    /**
     * Folder name appended to every cache root used here.
     */
    private static String AD_PACK = "liAdSame";
    /**
     * Subfolder used only by getAdFilePath, keeping single resources apart from zip packages.
     */
    private static String AD_RRESOURCE = "resource";

    /**
     * 去这个路径下查看文件是否存在并且与MD5对应，若符合则返回文件解压路径，否则删除文件并返回空字符串；
     */
    public static String checkAdFile(String source, String md5) {
        // The zip and its extracted folder come from the same URL name, e.g. pack.zip and pack.
        String localPath = getFileName(source);//原始zip路径
        String unZipPath = getUnZipFilePath(source);//解压路径
        String result = "";
        if (!TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(unZipPath)) {
            boolean boolZipFile = FileUtils.fileExists(localPath);//原始zip文件是否存在
            boolean boolUnZipFile = FileUtils.fileExists(unZipPath);//解压文件是否存在
            // MD5 is only checked when both the zip and the extracted folder exist; the comparison
            // ignores case.
            if (boolZipFile && boolUnZipFile) {
                String psdMd5 = MD5Utils.getFileMD5(new File(localPath));
                if (TextUtils.isEmpty(psdMd5) || !psdMd5.toLowerCase().equals(md5.toLowerCase())) {
                    FileUtils.deleteFile(localPath);
                    FileUtils.deleteDirectory(unZipPath);
                } else {
                    result = unZipPath;//MD5匹配，返回解压路径
                }
            } else {
                // If either is missing, both are removed so a half-present package is not reused.
                FileUtils.deleteFile(localPath);
                FileUtils.deleteDirectory(unZipPath);
            }
        }
        return result;
    }


    /**
     * 去这个路径下查看文件是否存在并且与MD5对应，若符合则返回文件路径，否则返回空字符串；
     */
    public static String checkAdSourceFile(String source, String md5) {
        String localPath = getAdFilePath(source);//原始zip路径
        // Resolves under the resource subfolder, then verifies as checkAdSourcePath does.
        return checkAdSourcePath(localPath,md5);
    }

    /**
     * 去这个路径下查看文件是否存在并且与MD5对应，若符合则返回文件路径，否则返回空字符串，
     * md5为空的时候仍然会返回地址
     */
    public static String checkAdSourcePath(String localPath, String md5) {
        if (!TextUtils.isEmpty(localPath)) {
            boolean boolZipFile = FileUtils.fileExists(localPath);//原始zip文件是否存在
            if (boolZipFile) {
                if (TextUtils.isEmpty(md5)) {
                    return localPath;
                }
                String psdMd5 = MD5Utils.getFileMD5(new File(localPath));
                if (TextUtils.isEmpty(psdMd5) || !psdMd5.toLowerCase().equals(md5.toLowerCase())) {
                    // On mismatch the file is deleted and the method falls through to "".
                    FileUtils.deleteFile(localPath);
                } else {
                    return localPath;//MD5匹配，返回文件路径
                }
            }
        }
        return "";
    }

    /**
     * 清除本地指定路径的文件
     */
    public static void clearFileAtPath(String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            boolean boolZipFile = FileUtils.fileExists(localPath);//原始zip文件是否存在
            if (boolZipFile) {
                FileUtils.deleteFile(localPath);
            }
        }
    }
    public static void clearSourceAtURL(String url){
    	clearFileAtPath(getAdFilePath(url));
    }

    public static long getAdSourceFileLength(String url){
    	return getFileLength(getAdFilePath(url));
    }
    /**
     * Returns 0 for an empty path or a missing file, so callers cannot tell these from an empty
     * file.
     */
    public static long getFileLength(String path){
    	if (!TextUtils.isEmpty(path)) {
    		File file=new File(path);
    		if(file.exists()){
    			return file.length();
    		}
    	}
    	return 0l;
    }
    
    
	/**
	 * 获取广告文件的本地路径
	 */
	public static String getAdFilePath(String source) {
		// For source a/b/clip.mp4 the result is <cache>/liAdSame/resource/clip.mp4.
		String aConfigPath=getCacheDir();
		String sUrlName=getFileNameByUrl(source);
		//如果请求路径不为空，则生成相应文件路径
		if (TextUtils.isEmpty(aConfigPath) || TextUtils.isEmpty(sUrlName)) {
			return "";
		}
		String fName;
		// Both directory levels are created before the path is returned, so callers can write to
		// it directly.
		if (FileUtils.ensureDirectory(aConfigPath)) {
			aConfigPath =  aConfigPath + File.separator + AD_RRESOURCE;
			if (FileUtils.ensureDirectory(aConfigPath)) 
			{
				fName = aConfigPath + File.separator + sUrlName;
			} 
			else 
			{
				return "";
			}
		} 
		else 
		{
			return "";
		}
		return fName;
	}

	/**
	 * 获取下载文件的本地路径
	 */
	public static  String getDownloadFilePath(String source){
		// 先获取文件根路径
		String aConfigPath;
		// Up to API 23 (M) files go to the public Downloads folder on external storage; newer
		// versions use the app cache.
		if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
		    aConfigPath = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DOWNLOADS + File.separator;
        }else{
		    aConfigPath=getCacheDir();
        }
		String sUrlName=getFileNameByUrl(source);
		//如果请求路径不为空，则生成相应文件路径
		if (TextUtils.isEmpty(aConfigPath) || TextUtils.isEmpty(sUrlName))
		{
			return "";
		}
		String fName;
		if (FileUtils.ensureDirectory(aConfigPath))
		{
			fName = aConfigPath + File.separator + sUrlName;
		}
		else
		{
			return "";
		}
		return fName;
	}
	
	/**
	 * Same as getAdFilePath but without the resource subfolder; checkAdFile and unZipFile use it
	 * for the zip location.
	 */
	public static String getFileName(String source)
    {
        // 先获取文件根路径
        String aConfigPath=getCacheDir();
        String sUrlName=getFileNameByUrl(source);
        //如果请求路径不为空，则生成相应文件路径
        if (TextUtils.isEmpty(aConfigPath) || TextUtils.isEmpty(sUrlName))
        {
            return "";
        }
        String fName;
        if (FileUtils.ensureDirectory(aConfigPath))
        {
            fName = aConfigPath + File.separator + sUrlName;
        }
        else
        {
            return "";
        }
        return fName;
    }
	
	/**
	 * 获取文件名称
	 */
	public static String getFileNameByUrl(String source)
	{
		if (TextUtils.isEmpty(source))
		{
			return null;
		}
		// Keeps everything after the last '/'; a source with no slash returns whole, and one
		// ending in '/' gives "", which callers treat as failure.
		return source.substring(source.lastIndexOf("/") + 1, source.length());
	}

	/**
	 * 解压文件到制定目录
	 */
	public static boolean unZipFile(String source)
	{
		String localPath = getFileName(source);//原始zip路径
		String unZipPath = getUnZipFilePath(source);//解压路径
		if (!TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(unZipPath))
		{
			try
			{
				// Only a positive return from unzipFile counts as success.
				long filelen = ZipUtils.unzipFile(localPath, unZipPath,false);
				if (filelen > 0){
					return true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}


	public static boolean existSDcard() {
		boolean exist = false;
		try {
			// A NullPointerException from the state query counts as no card.
			exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (NullPointerException ignore) {
		}
		return exist;
	}

	public static File getCacheDirectory(Context context, boolean preferExternal) {
		File appCacheDir;
		// External storage is used only when it is preferred, mounted and permitted; otherwise the
		// internal cache is tried, then a fixed data path.
		if (preferExternal && existSDcard() && hasExternalStoragePermission(context)) {
			appCacheDir = getExternalCacheDir(context);
		} else {
			appCacheDir = null;
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	private static File getExternalCacheDir(Context context) {
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			// A failed mkdirs returns null so getCacheDirectory falls back to internal storage.
			if (!appCacheDir.mkdirs()) {
				return null;
			}
			try {
				// The .nomedia marker keeps the media scanner out of this folder; failure to
				// create it is ignored.
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
			}
		}
		return appCacheDir;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		return PermissionUtil.hasStoragePermission(context);
	}

	/**
	 * 获取缓存目录
	 */
	public static String getCacheDir() {
		Context context=LiAdInstance.getInstance().getContext();
		// The directory is not created here; callers call FileUtils.ensureDirectory before using
		// it.
		return context.getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + AD_PACK;
	}
	/**
	 * 获取sd卡上的缓存路径
	 */
	public static String getCachePath() {
		Context context=LiAdInstance.getInstance().getContext();
		// Unlike getCacheDir, this may point to external storage.
		return getCacheDirectory(context, true).getAbsolutePath() + File.separator + AD_PACK;
	}
	public static String getSDFileName(String source){
		String aConfigPath=getCachePath();
		String sUrlName=getFileNameByUrl(source);
		//如果请求路径不为空，则生成相应文件路径
		if (TextUtils.isEmpty(aConfigPath) || TextUtils.isEmpty(sUrlName)) {
			return "";
		}
		String fName;
		if (FileUtils.ensureDirectory(aConfigPath)) {
			fName = aConfigPath + File.separator + sUrlName;
		} else {
			return "";
		}
		return fName;
	}

	/**
	 * 获取广告的zip文件（解压到这个文件下）本地路径
	 */
	public static String getUnZipFilePath(String source) {
		String aConfigPath=getCacheDir();
		String sUrlName=getFileNameByUrl(source);
		//如果请求路径为空，则无法生成解压路径
		if (TextUtils.isEmpty(aConfigPath) || TextUtils.isEmpty(sUrlName)) {
			return "";
		}
		String fName;
		if (FileUtils.ensureDirectory(aConfigPath)) {
			// Every ".zip" in the name is removed, so pack.zip gives pack; a name without ".zip"
			// gives the same path as getFileName.
			fName = aConfigPath + File.separator + sUrlName.replace(".zip", "");
		} else {
			return "";
		}
		return fName;
	}
}
