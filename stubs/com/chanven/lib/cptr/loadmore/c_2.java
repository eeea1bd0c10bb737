package com.chanven.lib.cptr.loadmore;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's load-more view factory (obfuscated name, not served).
 * a() makes a footer; the frame hands it an adder that puts the footer under the list or page.
 */
public interface c_2 {

    b_2 a();

    /**
     * Puts a footer view under the list or page and returns it.
     */
    interface a_2 {

        View a(int layoutId);

        View a(View view);
    }

    /**
     * A load-more footer. a(adder, listener): builds its views (the listener asks for more);
     * b(): idle; a(): loading; c(): nothing more; a(Exception): failed; a(boolean): shown or hidden;
     * b(boolean): its line shown or hidden; a(String): its text; a(int): its theme.
     */
    interface b_2 {

        void a(a_2 adder, View.OnClickListener onClickListener);

        View b();

        View c();

        View a();

        void a(Exception e);

        void a(boolean visible);

        void b(boolean hasLine);

        void a(String text);

        void a(int theme);
    }
}
