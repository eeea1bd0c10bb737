package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the swipe-back library's entry point (com.jude.swipbackhelper, not served), also the
 * app's stack of live activities: d(activity) in onCreate pushes its page, f(activity) in
 * onPostCreate puts the swipe layout in its window, e(activity) in onDestroy drops it.
 * c(activity) is the activity's page (null if it has none); a() the live activities, oldest first;
 * c() the newest; a(className) whether one of that class lives. a(fragment, view) makes a page for a
 * fragment's view (pausing its activity's page), a(view) wraps the view, b(context) drops the
 * context's fragment pages. c_2 is the same class under its obfuscated name.
 */
public class SwipeBackHelper {
    private static final List<d_2> pages = new ArrayList<>();
    private static final List<d_2> fragmentPages = new ArrayList<>();

    public static void d(Activity activity) {
        if (c(activity) == null) {
            pages.add(new d_2(activity, null));
        }
    }

    public static void f(Activity activity) {
        d_2 page = c(activity);
        if (page != null) {
            page.attach();
        }
    }

    public static void e(Activity activity) {
        d_2 page = c(activity);
        if (page != null) {
            pages.remove(page);
        }
    }

    public static d_2 c(Activity activity) {
        for (d_2 page : pages) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }

    public static d_2 getCurrentPage(Activity activity) {
        return c(activity);
    }

    public static d_2 a(Activity activity) {
        return c(activity);
    }

    public static List<Activity> a() {
        List<Activity> activities = new ArrayList<>();
        for (d_2 page : pages) {
            activities.add(page.activity);
        }
        return activities;
    }

    public static Activity c() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1).activity;
    }

    public static boolean a(String className) {
        for (d_2 page : pages) {
            if (page.activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static d_2 a(Fragment fragment, View content) {
        Activity activity = fragment.requireActivity();
        d_2 page = new d_2(activity, fragment);
        fragmentPages.add(page);
        d_2 activityPage = c(activity);
        if (activityPage != null) {
            activityPage.b(false);
        }
        if (content != null) {
            page.layout.addView(content);
        }
        return page;
    }

    /**
     * Wraps a fragment's view in the layout of the newest fragment page of its activity.
     */
    public static View a(View content) {
        Activity activity = activityOf(content.getContext());
        for (int i = fragmentPages.size() - 1; i >= 0; i--) {
            d_2 page = fragmentPages.get(i);
            if (page.activity == activity && page.layout.getChildCount() == 0) {
                page.layout.addView(content);
                return page.layout;
            }
        }
        return content;
    }

    public static boolean b(Context context) {
        Activity activity = activityOf(context);
        boolean removed = false;
        for (Iterator<d_2> it = fragmentPages.iterator(); it.hasNext(); ) {
            if (it.next().activity == activity) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
