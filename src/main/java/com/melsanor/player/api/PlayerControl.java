/*
 * Playback control that VideoPlayer implements: opening a source, start, pause, seek and stop,
 * queries for status, size, duration and buffering, and listener registration. A source is opened
 * first; start, pause and seek requests made before preparation are recorded and applied once it
 * is ready.
 */
package com.melsanor.player.api;

import android.net.Uri;
import android.view.Surface;

public interface PlayerControl {

    public abstract long getCurrentPosition();

    public abstract int getCurrentStatus();

    public abstract long getDuration();

    public abstract int getTargetStatus();

    public abstract int getVideoHeight();

    public abstract int getVideoSarDen();

    public abstract int getVideoSarNum();

    public abstract int getVideoWidth();

    public abstract boolean isInPlaybackState();

    public abstract boolean isMute();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void seekTo(long positionMs);

    public abstract void setLooping(boolean looping);

    public abstract void setSurface(Surface surface);

    public abstract void setTargetStatus(int targetStatus);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void start();

    public abstract void stopPlayback();

    public abstract void setDataSource(String url);

    public abstract void setEventListener(PlayerEventListener listener);

    public abstract void setStateListener(PlaybackStateListener listener);

    public abstract int getBufferPercent();

    /**
     * seek is a start position in milliseconds, raw hands the URI to the engine unchanged, and
     * accurateSeek turns on precise seeking.
     */
    public abstract void openUri(Uri uri, long seek, boolean raw, boolean accurateSeek);

    /**
     * open the url
     * @param seek set seek position when prepared
     * @param raw use RAW source file
     */
    public abstract void openUrl(String url, long seek, boolean raw, boolean accurateSeek);
    
    public abstract void setSpeed(float speed);

}
