/*
 * Defines what a media player reports to its listener: state and progress updates, completion,
 * preparation, size changes, a player switch, and info or error codes answered with a boolean.
 */
package ad.li.project.jzw.com.liadlibrary.View.Media.interfaces;

public interface PlayerStatusCallbackInterface {
    /**
     * play status changed
     */
    void stateChanged(int status);

    void onProgressChange(long position, long duration);

    void onCompletion();

    void onPrepared();

    boolean onInfo(int what, int extra);

    boolean onError(int what, int extra);

    void onVideoSizeChanged(int width, int height);

    /**
     * the player was changed
     */
    void onPlayerChanged();
}
