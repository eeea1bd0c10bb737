/*
 * Adapts ijkplayer-style calls onto one MediaPlayer. Only the prepared event passes through the
 * constructor's own listener, which applies any pending seek-at-start before the app's listener
 * runs. Reset clears that pending seek, so it does not carry over to the next data source.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.Surface;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's native player (not served), over android.media.MediaPlayer: data
 * source, prepareAsync, start, pause, seekTo, stop, reset, release, surface, volume, looping and
 * speed go to the MediaPlayer, and its prepared, completion, error, info, buffering, seek-complete
 * and video-size events go to the listeners set here. Options: "seek-at-start" (ms) seeks once
 * prepared; the others only tune ijkplayer's native engine and are ignored. The "ijkhttphook:"
 * url prefix is dropped. MediaPlayer reports no sample aspect ratio, so it is 1:1.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 'R' | 'V' << 8 | '3' << 16 | '2' << 24;
    private static final String HTTP_HOOK = "ijkhttphook:";

    /**
     * Native callbacks of ijkplayer's http hook; this stand-in has no native part and never calls
     * it.
     */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final MediaPlayer player = new MediaPlayer();
    private long seekAtStart;
    private OnPreparedListener onPreparedListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (seekAtStart > 0) {
                    mp.seekTo((int) seekAtStart);
                    seekAtStart = 0;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "seek-at-start".equals(name)) {
            seekAtStart = value;
        }
    }

    public void setOption(int category, String name, String value) {
    }

    public void setDataSource(String path) throws IOException {
        if (path.startsWith(HTTP_HOOK)) {
            path = path.substring(HTTP_HOOK.length());
        }
        player.setDataSource(path);
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        seekAtStart = 0;
        player.reset();
    }

    public void release() {
        player.release();
    }

    /**
     * Narrows the long to int for MediaPlayer, so positions past Integer.MAX_VALUE milliseconds
     * wrap, while ijkplayer's seekTo passes the long through unchanged.
     */
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    public void setSpeed(float speed) {
        PlaybackParams params = player.getPlaybackParams();
        player.setPlaybackParams(params.setSpeed(speed));
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}
