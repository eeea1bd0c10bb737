/*
 * Maps a string code to a color value from the app's resources: codes "1" to "5" each select their
 * own color resource.
 */
package com.mobile.videonews.boss.video.util;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.app.BaseApplication;

public class ColorUtils {
	/**
	 * Compares with "1".equals(code) and so on, so a null or unknown code does not throw and falls
	 * back to the same resource as "1".
	 */
	public static int getColorByCode(String code){
		if("1".equals(code)){
			return getColorRes(R.color.li_common_bg);
		}else if("2".equals(code)){
			return getColorRes(R.color.bg_yellow);
		}else if("3".equals(code)){
			return getColorRes(R.color.bg_green);
		}else if("4".equals(code)){
			return getColorRes(R.color.bg_blue);
		}else if("5".equals(code)){
			return getColorRes(R.color.bg_red);
		}else{
			return getColorRes(R.color.li_common_bg);
		}
	}
	
	public static int getColorRes(int id) {
		return BaseApplication.getInstance().getResources().getColor(id);
	}
}
