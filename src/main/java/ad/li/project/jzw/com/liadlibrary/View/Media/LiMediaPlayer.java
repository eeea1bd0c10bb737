/*
 * Shares one Android MediaPlayer across the process as a singleton, tracks playback with integer
 * state codes and forwards events to one registered status callback. setVideoURI releases any
 * earlier playback, creates the player if needed, starts a once-a-second progress timer and begins
 * asynchronous preparation. The inner callback then moves to the prepared state and starts or
 * pauses depending on the target state. start and pause only act from their matching states, and
 * stopPlayback releases the player and timer and resets both states to 0. Mute, looping and the
 * surface are kept in fields so they are applied again to each new player.
 */
package ad.li.project.jzw.com.liadlibrary.View.Media;

import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.LiMediaPlayerControllerInterface;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.PlayerStatusCallbackInterface;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.util.Timer;
import java.util.TimerTask;

public class LiMediaPlayer implements LiMediaPlayerControllerInterface {
    private MediaPlayer mPlayer;
    /**
     * Single shared instance, created lazily by getInstance under the class lock.
     */
    private static LiMediaPlayer instance;
    /**
     * State codes used here: -1 after an error, 0 idle or released, 1 preparing, 2 prepared, 3
     * started, 4 paused, and 7 completed; start and pause swap 5 and 6 the same way they swap 3
     * and 4.
     */
    private int mCurrentState = 0;
    /**
     * Requested state; onPrepared reads it to choose between starting and pausing.
     */
    private int mTargetState = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private Surface surface;
    private PlayerStatusCallbackInterface playerStatusCallbackInterface;
    private MediaPlayerCallback mMediaPlayerCallback;
    private long mSeekWhenPrepared;
    private boolean looping;
    /**
     * Starts true, so each new video is silenced until setVolume is called with a non-zero left
     * volume.
     */
    private boolean isMute = true;
    private Context context;
    private Timer mTimer;

    /**
     * Only the context from the first call is stored; contexts passed to later calls are ignored.
     */
    public static synchronized LiMediaPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new LiMediaPlayer();
            instance.context = context;
        }
        return instance;
    }

    /**
     * 开启计时器
     */
    private void startPlayerTimer() {
        // Cancels any earlier timer first, so repeated setVideoURI calls never leave two timers
        // reporting.
        stopPlayerTimer();
        mTimer = new Timer();
        // Fires immediately and then every 1000 ms on the Timer's own thread, not the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PlayerStatusCallbackInterface callback;
                long position;
                long duration;
                // Locks the same monitor as the synchronized stopPlayback, so the player cannot be
                // released between the null check and the position reads.
                synchronized (LiMediaPlayer.this) {
                    callback = playerStatusCallbackInterface;
                    // Progress is reported only while the state is 3 (started).
                    if (callback == null || mPlayer == null || mCurrentState != 3) {
                        return;
                    }
                    position = getPosition();
                    duration = getDuration();
                }
                // The callback runs outside the lock, so it can call back into this player without
                // holding the monitor.
                callback.onProgressChange(position, duration);
            }
        }, 0, 1000);
    }

    /**
     * 关闭计时器
     */
    private void stopPlayerTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public int getCurrentStatus() {
        return mCurrentState;
    }

    @Override
    public long getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public PlayerStatusCallbackInterface getPlayerStatusCallbackInterface() {
        return playerStatusCallbackInterface;
    }

    @Override
    public long getPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getTargetStatus() {
        return mTargetState;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * 初始化MediaPlayer
     */
    public void initMediaPlayer() {
        // All five listener types go to one MediaPlayerCallback; setVideoURI calls this only when
        // mPlayer is null.
        mPlayer = new MediaPlayer();
        mMediaPlayerCallback = new MediaPlayerCallback();
        mPlayer.setOnPreparedListener(mMediaPlayerCallback);
        mPlayer.setOnVideoSizeChangedListener(mMediaPlayerCallback);
        mPlayer.setOnCompletionListener(mMediaPlayerCallback);
        mPlayer.setOnErrorListener(mMediaPlayerCallback);
        mPlayer.setOnInfoListener(mMediaPlayerCallback);
        mPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * 检查播放
     *
     * @return boolean
     */
    @Override
    public boolean isInPlaybackState() {
        // True for states 2 through 7 while a player exists; idle, preparing and error are
        // excluded.
        return (mPlayer != null &&
                mCurrentState != -1 &&
                mCurrentState != 0 &&
                mCurrentState != 1);
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // Pausing moves 3 to 4 and 5 to 6; in any other state only the target is recorded.
        if (isInPlaybackState()) {
            if (mCurrentState == 3) {
                mPlayer.pause();
                mCurrentState = 4;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(4);
                }
            }
            if (mCurrentState == 5) {
                mPlayer.pause();
                mCurrentState = 6;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(6);
                }
            }
        }
        // Set even before preparation ends, so onPrepared pauses instead of starting.
        mTargetState = 4;
    }

    @Override
    public void setLooping(boolean looping) {
        // Stored so that setVideoURI can apply it to the next player it creates.
        this.looping = looping;
        if (isInPlaybackState()) {
            mPlayer.setLooping(looping);
        }
    }

    @Override
    public void setPlayerStatusCallbackInterface(PlayerStatusCallbackInterface playerStatusCallbackInterface) {
        // onPlayerChanged goes to the new callback only when it differs from the current one;
        // passing null clears it without notice.
        if (playerStatusCallbackInterface != null && playerStatusCallbackInterface != this.playerStatusCallbackInterface) {
            playerStatusCallbackInterface.onPlayerChanged();
        }
        this.playerStatusCallbackInterface = playerStatusCallbackInterface;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        // Without a player the surface is only stored, and setVideoURI applies it once a player
        // exists.
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void setTargetStatus(int status) {
        this.mTargetState = status;
    }

    @Override
    public void setVideoPath(String path, long msec) {
        this.setVideoURI(Uri.parse(path), msec);
    }

    @Override
    public void setVideoURI(Uri uri, long msec) {
        mSeekWhenPrepared = msec;
        try {
            // Any non-idle state releases the old player fully, so a new one is created below.
            if (mCurrentState != 0) {
                stopPlayback();
            }
            // A null URI leaves the player released and the state at 0.
            if (uri == null) {
                return;
            }
            if (mPlayer == null) {
                initMediaPlayer();
                mPlayer.setSurface(surface);
            }
            // The timer starts before preparation, but it stays silent until the state reaches 3.
            startPlayerTimer();
            mPlayer.setDataSource(uri.toString());
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; onPrepared in the callback continues the flow later.
            mPlayer.prepareAsync();
            if (isMute) {
                setVolume(0, 0);
            }
            setSurface(surface);
            mPlayer.setLooping(looping);
            // Target 3 makes onPrepared start playback, unless pause changes the target first.
            mCurrentState = 1;
            mTargetState = 3;
        } catch (Exception exception) {
            // Failures from setDataSource or prepareAsync go through onError, which sets state -1
            // and notifies the callback.
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onError(mPlayer, -1, -1);
            }
            exception.printStackTrace();
        }
    }

    @Override
    public void setVolume(float left, float right) {
        // Only the left volume decides the mute flag; for example, setVolume(0, 1) counts as
        // muted.
        if (left == 0) {
            isMute = true;
        } else {
            isMute = false;
        }
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            // Resuming moves 4 to 3 and 6 to 5; from other states only the target is updated.
            if (mCurrentState == 4) {
                mPlayer.start();
                mCurrentState = 3;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(3);
                }
            } else if (mCurrentState == 6) {
                mPlayer.start();
                mCurrentState = 5;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(5);
                }
            }
        }
        mTargetState = 3;
    }

    @Override
    public synchronized void stopPlayback() {
        if (mPlayer != null) {
            // Looping is cleared, so the next video loops only if setLooping is called again.
            looping = false;
            // stop throws IllegalStateException in states such as preparing; it is caught so that
            // reset and release still run.
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            stopPlayerTimer();
            mCurrentState = 0;
            mTargetState = 0;
        }
    }

    /**
     * 播放器回调类
     */
    class MediaPlayerCallback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion sets both states to 7, which still counts as a playback state, but start
            // and pause change nothing there except the target.
            mCurrentState = 7;
            mTargetState = 7;
            if (playerStatusCallbackInterface != null) {
                playerStatusCallbackInterface.stateChanged(mCurrentState);
                playerStatusCallbackInterface.onCompletion();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // State -1 makes isInPlaybackState false until a new URI is set.
            mCurrentState = -1;
            mTargetState = -1;
            if (playerStatusCallbackInterface != null) {
                playerStatusCallbackInterface.stateChanged(mCurrentState);
                playerStatusCallbackInterface.onError(what, extra);
            }
            // Returning true marks the error as handled, so the framework does not also call
            // onCompletion for errors it reports.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (playerStatusCallbackInterface != null) {
                playerStatusCallbackInterface.onInfo(what, extra);
            }
            // Returning true marks every info event as handled.
            return true;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                // State 2 is announced before the video size is read and before onPrepared is
                // forwarded.
                mCurrentState = 2;
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(mCurrentState);
                }
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.onPrepared();
                }
                // For example, if pause() was called while preparing, the target is 4 and the
                // video pauses on its first frame instead of playing.
                if (mTargetState == 3) {
                    mp.start();
                    mCurrentState = 3;
                    mTargetState = 3;
                } else {
                    mp.pause();
                    mCurrentState = 4;
                    mTargetState = 4;
                }
                if (playerStatusCallbackInterface != null) {
                    playerStatusCallbackInterface.stateChanged(mCurrentState);
                }
            } catch (Exception e) {
                // Exceptions from start, pause or the callbacks put the player into the error
                // state.
                onError(mp, -1, -1);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The dimensions are read back from the player, while the callback receives the
            // listener's own arguments.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (playerStatusCallbackInterface != null) {
                playerStatusCallbackInterface.onVideoSizeChanged(width, height);
            }
        }
    }
}
