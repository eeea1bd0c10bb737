/*
 * Sets up and tears down WebViews. configureWebView turns on scripts and DOM storage, picks a
 * cache mode based on the network, and tags the user agent with a client marker and version.
 * destroyWebView stops loading and releases the view.
 */
package com.mobile.videonews.boss.video.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;

public class WebViewUtils {


	// 客户端标识
		public static final String USER_AGENT_SUFFIX = " AndroidClipNews";

	  /**
     * 配置WebView控件相关属性
     * @param webView
     */
    public static void configureWebView(WebView webView) {
    	WebSettings settings = webView.getSettings(); 
        settings.setDefaultTextEncodingName("utf-8"); 
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        
        //javascript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        settings.setSupportZoom(false);
        //file system
        settings.setAllowFileAccess(true);
        
        //缓存与存储
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
	    settings.setLoadWithOverviewMode(true);
	    settings.setMediaPlaybackRequiresUserGesture(false);
        // When online, pages bypass the cache and old cache and history are wiped. When offline,
        // cached pages are used and a network error toast is shown.
        if (NetworkUtils.isNetworkAvailable(webView.getContext())) {
			//有网络时不使用缓存
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			//清除缓存
			webView.clearCache(true);
			//清除历史记录
			webView.clearHistory();
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			Toast.makeText(webView.getContext(), webView.getContext().getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
		}
		//UA追加客户端标识及版本号
        settings.setUserAgentString(settings.getUserAgentString()
				+ USER_AGENT_SUFFIX + com.mobile.videonews.li.sdk.util.AppUtils.getVersionCode(LiVideoApplication.getInstance2()));
    }

	public static void destroyWebView(WebView webView) {
		// Stops loading and detaches child views before destroy. Null is ignored.
		if (webView != null) {//停止加载，并清除所有视图
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
	}
}
