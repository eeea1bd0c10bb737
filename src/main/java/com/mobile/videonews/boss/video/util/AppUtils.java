/*
 * Static helpers for a video news app: text cleanup, toasts, dialogs, update checks, a like
 * animation, and a resumable download of a second APK. The download parts share state kept in
 * PrefsHelper: a stamp, a byte count done and a total size. Those keys plus the version code from
 * LoadingConfigCache name the file as dir/versionCode+stamp+".apk". downloadFlowApk creates the
 * stamp and writes the file. hasFlowApkFile and isFlowApkComplete read the same state, and
 * installFlowApk opens the file. A failed download clears the stamp, so the later checks fail
 * until a new download starts.
 */
package com.mobile.videonews.boss.video.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.mine.MsgInfo;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUtils {

	/**
	 * 移除文本中 font标签
	 *
	 * @param txt
	 * @return
	 */
	public static String stripFontTags(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return "";
		}
		// Removes opening and closing font tags whose attributes use only spaces, '=', '#' and
		// letters or digits, so "<font color=#FF0000>hi</font>" becomes "hi". A tag with a quoted
		// attribute does not match and is left in the text.
		String regex = "</?font[\\s=#0-9A-Za-z]*>";
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(txt);
		txt = m.replaceAll("");
		return txt;
	}

	/**
	 * 尝试到安装流量版APK
	 *
	 * @return true--检测到完整的流量版本, false--没有检测到完整的流量版本
	 */
	public static boolean tryInstallFlowApk(Context context) {
		// Returns true both when the installer is launched and when only the permission screen is
		// opened, so callers cannot tell which one happened.
		if (hasCompleteFlowApk()) {
			//如果是8.0系统安装流量包则需要给到授权
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstallPackages(context)) {
				openUnknownSourcesSettings(context);
				return true;
			}
			installFlowApk(context);
			return true;
		}
		return false;
	}

	/**
	 * 检测是否有安装流量包授权
	 * @param context
	 * @return
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private static boolean canInstallPackages(Context context) {
		if (context == null) {
			return false;
		}
		return context.getPackageManager().canRequestPackageInstalls();
	}

	/**
	 * 判断微信是否安装
	 * 
	 * @return
	 */
	public static boolean isWeChatInstalled(Context context) {
		try {
			// Scans every installed package for the fixed package id. Any failure, such as a null
			// context, is caught and gives false.
			List<PackageInfo> packageInfos = context.getPackageManager()
					.getInstalledPackages(0);
			if (packageInfos != null) {
				for (int i = 0; i < packageInfos.size(); i++) {
					if (packageInfos.get(i).packageName
							.equals("com.tencent.mm")) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 流量版文件是否完整
	 *
	 * @return true--存在且文件完整，false--不存在或不完整
	 */
	public static boolean isFlowApkComplete() {
		// Reads the loading protocol without a null check. hasCompleteFlowApk calls hasFlowApkFile
		// first, which returns false for a null protocol, so this line is not reached in that
		// case.
		String versionCode = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode();
		String dir = StoragePaths.getOfflineApkDir();
		long stamp = PrefsHelper.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0L);
		String localTarget = dir
				+ File.separator + versionCode + stamp + ".apk";
		boolean isApkExist = FileUtils.existsOnExternalStorage(localTarget);
		boolean isApkComplete = false;
		if (isApkExist) {
			try {
				long localApkSize = FileUtils.getFileAvailableBytes(localTarget);
				long totalSize = PrefsHelper.getInstance().getLong("MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE", 0L);
				// The file counts as complete once its size reaches the stored total. If no total
				// was ever stored, the total is 0, so any existing file passes.
				isApkComplete = totalSize <= localApkSize;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isApkComplete;
	}

	/**
	 * 是否有完整的有流量版本文件
	 *
	 * @return
	 */
	public static boolean hasCompleteFlowApk() {
		return hasFlowApkFile() && isFlowApkComplete();
	}

	/**
	 * 是否有流量板文件
	 *
	 * @return
	 */
	public static boolean hasFlowApkFile() {
		if (LoadingConfigCache.getInstance().getLoadingProtocol() != null) {
			boolean isExist = false;
			String versionCode = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode();
			String dir = StoragePaths.getOfflineApkDir();
			long stamp = PrefsHelper.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0L);
			// A stamp of 0 means no download has ever been given a file name, so no file is looked
			// for.
			if (stamp != 0) {
				isExist = FileUtils.existsOnExternalStorage(dir + File.separator
						+ versionCode + stamp
						+ ".apk");
			}
			return isExist;
		} else {
			return false;
		}
	}

	/**
	 * Holds at most one url-to-id pair: putCache clears the map before each insert, and a failed
	 * getCachedValue lookup clears it too.
	 */
	private static Map<String, String> cache;

	public static String getCachedValue(String key) {
		String id = "";
		if (cache != null) {
			// On a hit the entry is returned and kept. On a miss the map is emptied and "" is
			// returned, as it also is when nothing was ever cached.
			if (cache.containsKey(key)) {
				return cache.get(key);
			}
			cache.clear();
		}
		return id;
	}

	public static void showToast(String msg) {
		Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 * @return
	 */
	public static String toHalfWidth(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Maps char 12288 to a plain space, and shifts chars strictly between 65280 and 65375
			// down by 65248; for example 65313 becomes 65. Other chars are copied unchanged. input
			// must not be null.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}


	public static void openSystemSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
		context.startActivity(intent);
	}


	/**
	 * 去除表情
	 * 
	 * @param source
	 * @return
	 */
	public static String removeEmoji(String source) {
		// Matches surrogate pairs whose high half is D83C or D83D, plus the 2600 to 27FF block.
		// source must not be null.
		String regEx_emoji = "[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27ff]";
		return source.replaceAll(regEx_emoji, "");
	}

	/**
	 * WiFi已连接且开启了自动连播
	 * 
	 * @return
	 */
	public static boolean isLoginAvailable() {
		// True only when WiFi is connected and the auto-play-next setting is on.
		return NetworkUtils.isWifiConnected(BaseApplication.getInstance())
				&& VideoSettings.getInstance().isAutoPlayOnNext();
	}


	/**
	 * app分享信息是否缺少
	 *
	 * @return
	 */
	public static boolean isAppShareInfoMissing() {
		// Missing means any one of: no protocol, no share info, or an empty url, title, logo or
		// summary.
		return LoadingConfigCache.getInstance().getLoadingProtocol() == null
				|| LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo() == null
				|| TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getUrl())
				|| TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getTitle())
				|| TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getLogo())
				|| TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getSummary());
	}

	/**
	 * 清除流量版apk状态
	 */
	private static void clearFlowApkState(){
		// Resetting the stamp to 0 makes hasFlowApkFile report no file, and the next download uses
		// a fresh stamp and file name.
		LiVideoApplication.getInstance2().clearOfflineApk();
		/**
		 * 重置流量版 breakpoint存储的时间戳
		 */
		PrefsHelper.getInstance().putLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0L);
	}

	/**
	 * 下载流量apk文件
	 */
	public static void startFlowApkDownload() {
		// Resumes from the stored byte count and total. The two key names are passed along so
		// downloadFlowApk writes its progress back under the same keys.
		downloadFlowApk(LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getAddress(),
				PrefsHelper.getInstance().getLong("MELSANOR_UPDATA_FLOW_ALREADY_SIZE", 0L),
				PrefsHelper.getInstance().getLong("MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE", 0L),
				"MELSANOR_UPDATA_FLOW_ALREADY_SIZE", "MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE");
	}

	/**
	 * 验证 评论
	 *
	 * @param comment
	 */
	public static boolean validateComment(String comment) {
		// Checks for blank text after removing whitespace. The emoji check below runs on the text
		// with its whitespace kept, so the length limits count spaces.
		if (TextUtils.isEmpty(AppUtils.removeWhitespace(comment))) {
			// 不能为空
			AppUtils.showToast(AppUtils.getStringFormatted(R.string.content_not_null, com.mobile.videonews.li.sdk.util.AppUtils.getString(R.string.comment)));
			return false;
		}
		comment = AppUtils.removeEmoji(comment);

		if (TextUtils.isEmpty(comment)) {
			AppUtils.showToast(AppUtils.getStringFormatted(R.string.content_not_null, com.mobile.videonews.li.sdk.util.AppUtils.getString(R.string.comment)));
			return false;
		} else if (comment.length() > StoragePaths.CACHE_LIMIT || comment.length() < StoragePaths.RETRY_COUNT) {
			// 字数有限制
			AppUtils.showToast(AppUtils.getStringFormatted(R.string.content_out_max,
					com.mobile.videonews.li.sdk.util.AppUtils.getString(R.string.comment), StoragePaths.CACHE_LIMIT+""));
			return false;
		}

		return true;
	}

	/**
	 * 打开 允许安装未知来源 授权界面
	 * @param context
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private static void openUnknownSourcesSettings(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		((Activity)context).startActivityForResult(intent, 7);
	}

	public static String[] getStringArray(int id) {

		return BaseApplication.getInstance().getResources().getStringArray(id);
	}

	/**
	 * 获取用户信息
	 *
	 * @param callback
	 */
	public static void fetchLoginInfo(final ResultCallback callback) {
		// Does nothing when not logged in: no request is made and the callback is never called.
		if (LiVideoApplication.getInstance2().isLoggedIn()) {
			ApiRequests.getMyUserInfo(new ResultCallback<LoginProtocol>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onResult(LoginProtocol result) {
					// The user info is stored on the application before the caller's callback
					// runs, so the callback already sees it.
					LiVideoApplication.getInstance2().setUserInfo(result.getUserInfo());
					if (callback != null) {
						callback.onResult(result);
					}
				}

				@Override
				public void onError(String errCode, String errDesc) {
					if (callback != null) {
						callback.onError(errCode, errDesc);
					}
				}

			});

		}

	}

	/**
	 * 去除空格及换行
	 * 
	 * @param input
	 * @return
	 */
	public static String removeWhitespace(String input) {
		String out = "";
		if (!TextUtils.isEmpty(input)) {
			// Because "\\s*" also matches empty runs, replaceAll deletes every whitespace char;
			// for example "a b\n" becomes "ab". Empty or null input gives "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(input);
			out = m.replaceAll("");
		}
		return out;
	}


	/**
	 * 静默关闭资源
	 *
	 * @param closeable
	 */
	private static void closeQuietly(Closeable closeable) {
		try {
			// closeable must not be null. Only IOException is caught.
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断APP是否需要更新
	 *
	 * @param context
	 * @param filterIgnore true 过滤忽略当前版本
	 * @return
	 */
	public static boolean isUpdateAvailable(Context context, boolean filterIgnore) {
		if (LoadingConfigCache.getInstance().getLoadingProtocol() != null
				&& LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo() != null) {
			int localCode = com.mobile.videonews.li.sdk.util.AppUtils.getVersionCode(context);
			// Integer.parseInt throws if the server version code is not numeric.
			int serverCode = Integer.parseInt(LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode());
			if (serverCode > localCode) {
				// Example: local 100, server 105, ignored max 105. With filterIgnore false this
				// returns true. With filterIgnore true, 105 > 105 fails, so it returns false.
				if (!filterIgnore || serverCode > PrefsHelper.getInstance().getInt("CURRENT_IGNORE_MAX_CODE", 0)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 显示Toast提示消息
	 * 
	 * @param msg
	 */
	public static void showToastRes(int msg) {
		AppUtils.showToast(BaseApplication.getInstance().getResources().getString(msg));
	}


	/**
	 * 只显示普通视频
	 *
	 * @param obj
	 * @return
	 */
	public static boolean isDisplayableCont(Object obj) {
		// Returns false for null and for any object that is not a ListContInfo, and for the listed
		// video and forward type codes. Live status is not checked here, unlike in isNotLiveCont.
		if (obj instanceof ListContInfo) {
			ListContInfo cont = (ListContInfo) obj;
			if ("2".equals(cont.getVideoType())) {  //音频
				return false;
			}
			if ("3".equals(cont.getForwordType()) || "4".equals(cont.getForwordType())) {
				//活动
				return false;
			}
			if ("10".equals(cont.getForwordType())) {
				//其他
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 安装 流量版本apk
	 *
	 * @param context
	 */
	public static void installFlowApk(Context context) {
		String versionCode = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode();
		String dir = StoragePaths.getOfflineApkDir();
		/**
		 * 获取流量版 breakpoint存储的时间戳
		 */
		long stamp = PrefsHelper.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0L);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(dir + File.separator + versionCode + stamp + ".apk")), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 原有的值加上增量
	 * 
	 * @param nowStr
	 * @return
	 */
	public static String addToCount(String nowStr, int incrementCount) {
		String result = nowStr;
		try {
			// Example: "42"+1 gives "43". "9998"+3 gives 10001, which is 10000 or more, so it
			// returns "1w" whatever the size. Text that does not parse, including null, is
			// returned unchanged.
			int newCount = Integer.parseInt(nowStr) + incrementCount;
			if (newCount >= 10000) {
				result = 1+"w";
			} else {
				result = newCount + "";
			}
		} catch (Exception e) {
			
		}

		return result;
	}

	/**
	 * 下载流量apk
	 */
	public static void downloadFlowApk(final String target, final long alreadyPortPosition, final long totalPosition,
									   final String alreadyPro, final String totalPro) {
		final String versionCode = LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getVersionCode();
		final String dir = StoragePaths.getOfflineApkDir();
		/**
		 * 获取流量版 breakpoint存储的时间戳
		 */
		long stamp = PrefsHelper.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0L);
		//存储时第一次分配时间戳
		if (stamp == 0) {
			// The stamp is created once and then reused, so a resumed download writes into the
			// same file until clearFlowApkState resets it. For example, version "120" with stamp
			// 55 gives "12055.apk".
			stamp = System.currentTimeMillis();
			PrefsHelper.getInstance().putLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", stamp);
		}
		final String path = dir
				+ File.separator + versionCode + stamp + ".apk";

		final OkHttpClient httpClient = new OkHttpClient();
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				subscriber.onStart();
				InputStream is = null;
				BufferedInputStream bis = null;
				RandomAccessFile fs = null;
				Response response = null;
				long update = 0;
				try {
					// "rwd" opens the file for read and write without truncating it, and creates
					// it if it is missing. The existing length is where a resume can start.
					fs = new RandomAccessFile(path, "rwd");
					long el = fs.length();

					update = alreadyPortPosition;
					// If the file is shorter than the stored progress, the file length wins and is
					// persisted, so the Range request never skips bytes the file lacks.
					if (el<update){
						PrefsHelper.getInstance().putLong(alreadyPro, el);
						update = el;
					}
					//第一次下载或者未下载完整时继续下载
					if (el == 0||totalPosition > el) {
						Request request = new Request.Builder()
								.url(target)
								.header("RANGE", "bytes=" + update + "-")
								.build();
						fs.seek(update);
						response = httpClient.newCall(request).execute();
						// Any status outside 2xx throws. The catch below then deletes the offline
						// APK and resets the stamp.
						if (response.code()>=300||response.code()<200) {
							throw  new Exception("response error");
						}
						// A non-206 reply to a Range request carries the whole body, so the file
						// is truncated and written again from byte 0.
						if (update > 0 && response.code() != 206) {
							//服务器未按范围返回,从头重新下载
							update = 0;
							fs.setLength(0);
							fs.seek(0);
						}
						ResponseBody body = response.body();
						if (body == null) {
							return;
						}
						long total = totalPosition;
						// The total is refreshed only on a download from byte 0. A resumed
						// download keeps the stored total, because a 206 content length covers
						// just the remaining range.
						if (update == 0) {
							PrefsHelper.getInstance().putLong(totalPro,body.contentLength());
							total = body.contentLength();
						}
						// 每下载约1%记录一次进度
						long notifyWeight = total/100;
						is = body.byteStream();
						int len = 0;
						bis = new BufferedInputStream(is);
						byte[] data = new byte[1024*2];                            // 当前读取到的数据
						int count = 0;
						while ((len = bis.read(data)) > 0) {
							fs.write(data, 0, len);
							update += len;
							count += len;

							if (count >= notifyWeight) {
								PrefsHelper.getInstance().putLong(alreadyPro,update);
								count = 0;
							}
						}

					} else {
						PrefsHelper.getInstance().putLong(totalPro,el);
					}
				} catch (Exception e) {
					e.printStackTrace();
					clearFlowApkState();
				} finally {
					// Runs on success, failure and the null-body early return, so the saved
					// progress always matches the bytes written in this run.
					PrefsHelper.getInstance().putLong(alreadyPro,update);
					if (response != null) {closeQuietly(response);}
					if (bis != null) {closeQuietly(bis);}
					if (is != null) {closeQuietly(is);}
					if (fs != null) {closeQuietly(fs);}
				}
			}
		}).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(String s) {
			}
		});
	}

	/**
	 * 显示/隐藏 share Mask
	 * @param activity
	 * @param isVisible
	 */
	public static void setShareMaskVisible(Activity activity, boolean isVisible) {
		setShareMask(activity, isVisible, R.color.black_p30);
	}

	/**
	 * 显示 隐藏 Mask
	 * @param activity
	 * @param isVisible
	 * @param colorId
	 */
	public static void setShareMask(Activity activity, boolean isVisible, int colorId){
		// Quietly does nothing when the activity layout lacks the mask view.
		View mask = activity.findViewById(R.id.share_pop_bg);
		if (mask==null){
			return;
		}
		mask.setBackgroundColor(activity.getResources().getColor(colorId));
		if (isVisible) {
			mask.setVisibility(View.VISIBLE);
		} else {
			mask.setVisibility(View.GONE);
		}
	}

	/**
	 * URl拼接时间戳
	 * @param url
	 * @param stampTime
	 * @return
	 */
	public static String addStampParam(String url, int stampTime) {
		// Example: "a?x=1" with 5 gives "a?x=1&st=5", "a" gives "a?st=5", and null gives "".
		if (url != null && url.contains("?")) {
			url = url + "&st=" + stampTime;
		} else if (url != null && !url.contains("?")) {
			url = url + "?st=" + stampTime;
		} else {
			url = "";
		}
		return url;
	}

	/**
	 * 缓存value对应的key
	 *
	 * @param url
	 * @param id
	 */
	public static void putCache(String url, String id) {
		// The map is created lazily and cleared on every call. An empty url or id therefore leaves
		// the cache empty.
		if (cache == null) {
			cache = new HashMap<String, String>();
		} else {
			cache.clear();
		}
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
			cache.put(url, id);
		}

	}

	/**
	 * 当前项是否为普通内容：不是音频、不是活动，且没有直播状态
	 *
	 * @param obj
	 * @return
	 */
	public static boolean isNotLiveCont(Object obj) {
		if (obj instanceof ListContInfo) {
			ListContInfo cont = (ListContInfo) obj;
			if ("2".equals(cont.getVideoType())) {  //音频
				return false;
			}
			if ("3".equals(cont.getForwordType()) || "4".equals(cont.getForwordType())) {
				//活动
				return false;
			}
			// Content that has live info counts only when its live status is empty.
			if (null != cont.getLiveInfo()) {
				//有直播信息时，直播状态为空才返回true
				return TextUtils.isEmpty(cont.getLiveInfo().getStatus());
			}
			return true;
		}
		return false;
	}

	/**
	 * 跳转到目标页面
	 * @param activity
	 * @param info
	 */
	public static void handleMsgLink(Activity activity, MsgInfo info){
		// Link type "0" posts the home event and closes this activity. Type "4" passes outOpen and
		// the link as the third and fourth arguments. Any other type passes the link as the fifth.
		if ("0".equals(info.getLinkType())) {
			RxBus.get().post("MAIN_FRAG_HOME", new Object());
			activity.finish();
		} else if ("4".equals(info.getLinkType())) {
			ActivityRouter.forwardByType(activity, info.getLinkType(),info.getOutOpen(), info.getLink(), "", false, false, "");
		} else {
			ActivityRouter.forwardByType(activity, info.getLinkType(), "", "",info.getLink(), false, false, "");
		}
	}

	/**
	 * 显示消息盒子
	 * @param context
	 * @param title
	 * @param message
	 * @param listener
	 */
	public static void  showConfirmDialog(final Context context, int title, int message, final NetFlowDialog.ButtonClickListener listener
		) {
		final NetFlowDialog dialog = new NetFlowDialog(context,
				getStringFormatted(title),
				getStringFormatted(message),
				getStringArray(R.array.btn_location_search), 2);
		dialog.setListener(new NetFlowDialog.ButtonClickListener() {

			@Override
			public void onButtonClick(View view, int whichButton) {
				// Button 0 closes the dialog and notifies the caller's listener. Button 1 closes
				// it and opens system settings without telling the listener. Other indices are
				// ignored.
				switch (whichButton) {
					case 0:
						dialog.cancel();
						if (listener != null) {
							listener.onButtonClick(view, whichButton);
						}
						break;
					case 1:
						dialog.cancel();
						openSystemSettings(context);
						break;
					default:
						break;
				}
			}
		});
		dialog.show();
	}


    public static String getStringFormatted(int id,Object... formatArgs) {
        return BaseApplication.getInstance().getResources().getString(id, formatArgs);
    }

    /**
	 * 播放点赞动画
	 * @param ivLikeAnimImg
	 */
	public static void playLikeAnimation(final ImageView ivLikeAnimImg) {
		ivLikeAnimImg.setVisibility(View.VISIBLE);
		ivLikeAnimImg.setImageResource(R.drawable.liked);
		// The scale goes from 0 up to 1.2 and settles at 1 over 300 ms.
		ValueAnimator valueAnim = ObjectAnimator.ofFloat(0, 1.2f, 1);
		valueAnim.setInterpolator(new OvershootInterpolator());
		valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float scale = (float) animation.getAnimatedValue();
				ivLikeAnimImg.setScaleX(scale);
				ivLikeAnimImg.setScaleY(scale);
			}
		});
		valueAnim.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				ivLikeAnimImg.setScaleX(1);
				ivLikeAnimImg.setScaleY(1);
				ivLikeAnimImg.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				ivLikeAnimImg.setScaleX(1);
				ivLikeAnimImg.setScaleY(1);
				ivLikeAnimImg.setVisibility(View.GONE);
			}
		});
		valueAnim.setDuration(300);
		valueAnim.start();
	}

}
