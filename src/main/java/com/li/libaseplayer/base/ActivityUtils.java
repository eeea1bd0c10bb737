/*
 * Reads the activity records the process's ActivityThread keeps, through reflection on hidden
 * framework members. For each live activity other than the given context, it calls onCompleted
 * when the activity is a BaseListPlayAty and logs the class name otherwise. No activity is
 * finished or removed here.
 */
package com.li.libaseplayer.base;

import android.app.Activity;
import android.content.Context;

import com.mobile.videonews.li.sdk.log.Logger2;

import java.lang.reflect.Field;
import java.util.Map;

public class ActivityUtils {
    public static void finishOtherActivities(Context context) {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                // A record whose activity is still null is skipped so the loop carries on.
                if (activity != null && !context.equals(activity)) {
                    if (activity instanceof BaseListPlayAty) {
                        ((BaseListPlayAty) activity).onCompleted();
                    } else {
                        Logger2.error("*******", activity.getClass().getName());
                    }
                }

            }
        } catch (Exception e) {
            // Any reflection failure ends the walk, such as a field that the running platform
            // lacks. Activities visited before the failure keep their onCompleted call.
            e.printStackTrace();
        }
    }
}
