package com.mobile.videonews.boss.video.player2;

import android.view.View;

/**
 * The loading and status overlay of a list or page: loading spinner, refreshing spinner, toast
 * messages and the empty view.
 */
public interface VideoControlView {
    /**
     * Hides the status view; the argument is not used.
     */
    void hideStatusView(boolean unused);

    void showEmpty(int iconRes, String message);

    void showMessage(int messageRes);

    /**
     * Same as showEmpty(int, String), with the message given as a string resource.
     */
    void showEmpty(int iconRes, int messageRes);

    /**
     * Shows the message string with the given icon instead of the default success icon.
     */
    void showMessage(int iconRes, int messageRes);

    void hide();

    void setOnActionClickListener(View.OnClickListener listener);

    void showRefreshing(boolean withBackground);

    void showLoading();

    void clear();

    void reset();

    void releaseView();

}
