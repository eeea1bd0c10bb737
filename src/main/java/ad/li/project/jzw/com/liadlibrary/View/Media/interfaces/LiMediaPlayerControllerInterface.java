package ad.li.project.jzw.com.liadlibrary.View.Media.interfaces;

import android.net.Uri;
import android.view.Surface;

public interface LiMediaPlayerControllerInterface {

    void setSurface(Surface surface);

    void setVideoPath(String path, long startInMs);


    void setVideoURI(Uri uri, long startInMs);

    void start();

    void pause();

    /**
     * @return the length of the current video, in milliseconds
     */
    long getDuration();

    /**
     * @return Current play time of the video
     */
    long getPosition();

    void stopPlayback();

    /**
     * Get the width of the video, which may need to decode the video stream
     * @return videoWidth
     */
    int getVideoWidth();

    /**
     * The height of the video may require decoding of the video stream
     * @return videoHeight
     */
    int getVideoHeight();

    boolean isPlaying();

    /**
     * @return Is the player in a playback state
     */
    boolean isInPlaybackState();

    int getCurrentStatus();

    int getTargetStatus();

    void setTargetStatus(int status);

    /**
     * Set the loop playback option of the video
     * @param loop True loop, false non-loop
     */
    void setLooping(boolean loop);

    /**
     *
     * @return Is it mute
     */
    boolean isMute();

    /**
     * Set the volume of the left and right channels
     */
    void setVolume(float leftVolume, float rightVolume);

    void setPlayerStatusCallbackInterface(PlayerStatusCallbackInterface playerStatusCallbackInterface);

    PlayerStatusCallbackInterface getPlayerStatusCallbackInterface();
}
