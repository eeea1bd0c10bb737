package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's default handler (not served). A pull may start while
 * the content cannot scroll further up. The app overrides it under the real names
 * (checkCanDoRefresh, onRefreshBegin, canChildScrollUp) and the obfuscated ones (a(frame, content,
 * header), a(frame), static a(View)); the real ones hand on to the obfuscated ones.
 */
public abstract class PtrDefaultHandler implements c_2 {

    public static boolean canChildScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

    public static boolean a(View view) {
        return canChildScrollUp(view);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return a(frame, content, header);
    }

    public boolean a(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        a(frame);
    }

    public void a(PtrFrameLayout frame) {
    }
}
