/*
 * Turns an Activity translucent or back to opaque by calling hidden Activity methods through
 * reflection. The method signature to look up depends on the API level, and the listener parameter
 * type is found by scanning Activity's nested classes. Every reflection failure is swallowed, so
 * on platforms without these methods the calls simply do nothing. A task root is skipped in both
 * directions.
 */
package com.mobile.videonews.boss.video.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class TranslucentUtils {

	/**
	 * Activity转换为一个半透明的
	 */
	public static void makeTranslucent(Activity activity) {
		// A task root has no activity beneath it in its task, so there would be nothing to show
		// through it.
		if (activity.isTaskRoot()) {
			// don't translucent an Activity if it has no parent to show through
			// to
			return;
		}
		// From API 21 the hidden method takes a listener and ActivityOptions; before that it takes
		// only the listener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			makeTranslucentApi21(activity);
		} else {
			// API < 21
			makeTranslucentLegacy(activity);
		}
	}

	private static void makeTranslucentApi21(Activity activity) {
		try {
			// The activity's current options are read back and passed on, so the conversion keeps
			// the options it was launched with.
			Method getActivityOptions = Activity.class
					.getDeclaredMethod("getActivityOptions");
			getActivityOptions.setAccessible(true);
			Object options = getActivityOptions.invoke(activity);

			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			// Matches by substring of the simple name; the last matching nested class wins, and it
			// is only needed as the parameter type for the lookup.
			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method convertToTranslucent = Activity.class.getDeclaredMethod(
					"convertToTranslucent",
					translucentConversionListenerClazz,
					ActivityOptions.class);
			convertToTranslucent.setAccessible(true);
			// Passing a null listener means no callback is made when the conversion finishes.
			convertToTranslucent.invoke(activity, null, options);
		} catch (Throwable t) {
			// 无法响应，就算了吧
		}
	}

	private static void makeTranslucentLegacy(Activity activity) {
		try {
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method convertToTranslucent = Activity.class.getDeclaredMethod(
					"convertToTranslucent", translucentConversionListenerClazz);
			convertToTranslucent.setAccessible(true);
			// The null is wrapped in an array because a bare null given to the varargs invoke
			// would be taken as the whole argument array, not as one null argument.
			convertToTranslucent.invoke(activity, new Object[] { null });
		} catch (Throwable t) {
			// 无法，就算了，难受

		}
	}

	/**
	 * 将Activity从一个半透明恢复如初
	 */
	public static void restoreOpaque(Activity activity) {
		if (activity.isTaskRoot()) { // a task root is never made translucent
			return;
		}
		// Catching Throwable also covers NoSuchMethodException and access errors on platforms
		// where the hidden method is missing or blocked.
		try {
			Method convertFromTranslucent = Activity.class
					.getDeclaredMethod("convertFromTranslucent");
			convertFromTranslucent.setAccessible(true);
			convertFromTranslucent.invoke(activity);
		} catch (Throwable t) {
			// 无法响应，就算了吧
		}
	}
}
