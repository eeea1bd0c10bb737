package com.mobile.videonews.boss.video.player2;

import android.view.View;

public interface VideoControlView {
    void setActionEnabled(boolean enabled);

    void setMessage(int visibility, String message);

    void setProgress(int progress);

    /**
     * Sets the bar's max together with its position, unlike setProgress.
     */
    void setProgressAndMax(int progress, int max);

    /**
     * The secondary progress carries its own max, separate from the primary bar.
     */
    void setSecondaryProgress(int progress, int max);

    void hide();

    void setOnActionClickListener(View.OnClickListener listener);

    void setCancelable(boolean cancelable);

    void show2();

    void clear();

    void reset();

    void releaseView();

}
