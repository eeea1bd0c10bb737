package com.li.libaseplayer.base;

/**
 * What the player's control containers (control bar, top bar, share and format panels) ask of
 * the player view that holds them.
 */
public interface PlayContainerInterface {

    void togglePlay();

    void prepareReplay();

    void onReplay();

    void onBack();

    void onTagClick(int index);

    void onFullScreenClick();

    void onFriendShare();

    boolean onContainerClick();

    void onContainerHide();

    /**
     * A drag on the progress bar: START, DOING with the position in percent, STOP.
     */
    void onSeekStateChanged(PlayerTypes.LoadState state, int progress);

    void onFormatSelected(int index);

    void closeFormatPanel();

    void showControlPanel();
}
