/*
 * Wraps an IjkMediaPlayer behind PlayerControl and tracks playback as two integer statuses: a
 * current status for what the engine has reached and a target status for what the caller asked
 * for. openUri or openUrl records the seek position and source flags, queues a stop task when
 * needed, and then queues a start task on the executor. That task sets the data source and options
 * and calls prepareAsync. The inner listener takes engine callbacks, updates statuses, size and
 * buffer fields, and forwards events to the PlayerEventListener. onPrepared then applies any
 * pending seek and starts or pauses according to the target, and a subclass must assign the
 * executor before openUri or stopPlayback is called.
 */
package com.melsanor.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.melsanor.player.api.PlaybackStateListener;
import com.melsanor.player.api.PlayerControl;
import com.melsanor.player.api.PlayerEventListener;
import com.melsanor.player.util.ConfigHolder;
import com.mobile.videonews.li.sdk.app.BaseApplication;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer implements PlayerControl {
	/**
	 * 播放器内核
	 */
	private IjkMediaPlayer player;
	/**
	 * 当前状态
	 */
	private int currentStatus = 0;
	/**
	 * 目标状态
	 */
	private int targetStatus = 0;
	/**
	 * 是否静音
	 */
	private boolean muted;
	/**
	 * 是否循环播放
	 */
	private boolean looping;
	/**
	 * 是否使用原始视频源
	 */
	private boolean rawSource;
	/**
	 * 缓冲百分比
	 */
	private int bufferPercent;
	/**
	 * 播放面
	 */
	private Surface surface;
	/**
	 * seek的位置
	 */
	private long seekPosition;
	/**
	 * Chosen on each open call; the start task turns it into the enable-accurate-seek option.
	 */
	private boolean accurateSeek;
	/**
	 * Read from the engine in onPrepared and onVideoSizeChanged, and stays 0 until one of them
	 * runs.
	 */
	private int videoWidth = 0;
	private int videoHeight = 0;
	/**
	 * 监听器
	 */
	private PlayerListener listener;
	/**
	 * Gets engine events forwarded by PlayerListener and the error posted by reportError; may be
	 * null, so every call is guarded.
	 */
	private PlayerEventListener eventListener;
	/**
	 * Notified only when start, pause or seekTo actually act on a prepared engine.
	 */
	private PlaybackStateListener stateListener;
	/**
	 * 视频持续时间
	 */
	private long duration;
	/**
	 * 线程池
	 */
	protected ExecutorService executor;

	/**
	 * Both statuses start at 0, which isInPlaybackState treats as not playable; the engine is
	 * built here, but the executor is left for a subclass to supply.
	 */
	public VideoPlayer() {
		this.currentStatus = 0;
		this.targetStatus = 0;
		initPlayer();
	}

    @Override
    public long getCurrentPosition() {
        // Returns 0 instead of asking the engine until preparation has finished.
        if (isInPlaybackState()) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getCurrentStatus() {
        return currentStatus;
    }

    @Override
    public long getDuration() {
        if (isInPlaybackState()) {
            // The length is fetched once and cached; outside playback state the cache is reset to
            // -1. For example, after openUri sets -1 and onPrepared sets status 2, the first call
            // reads and stores the length, and later calls return the stored value.
            if (duration <= 0) {
                duration = player.getDuration();
                return duration;
            }
            return duration;
        } else {
            duration = -1;
            return duration;
        }
    }

    @Override
    public int getTargetStatus() {
        return targetStatus;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoSarDen() {
        // After a stop task has released the engine there is nothing to ask, so 0 is reported.
        if (player == null)
            return 0;
        return player.getVideoSarDen();
    }

    @Override
    public int getVideoSarNum() {
        if (player == null)
            return 0;
        return player.getVideoSarNum();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public boolean isInPlaybackState() {
        // Statuses -1, 0 and 1 are set by onError or reportError, by stopPlayback, and by openUri;
        // from onPrepared's 2 onward the player counts as playable while an engine exists.
        return (player != null
                && currentStatus != -1
                && currentStatus != 0 && currentStatus != 1);
    }

    @Override
    public boolean isMute() {
        return muted;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    @Override
    public void pause() {
        // Only a playing, prepared engine is paused and the listener told. The target becomes 4 in
        // every case, so onPrepared sees a target other than 3 and pauses instead of starting.
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            if (stateListener != null) {
                stateListener.onPause();
            }
            currentStatus = 4;
        }
        targetStatus = 4;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            // Clamps the position to the range 1000 to duration minus 1000 ms. With a 60000 ms
            // video, 500 becomes 1000 and 60000 becomes 59000.
            if (pos < 1000) {
                pos = 1000;
            }
            if (pos >= getDuration()) {
                pos = getDuration() - 1000;
            }
            player.seekTo(pos);
            if (stateListener != null) {
                stateListener.onSeek(true);
            }
            // Clearing the stored position keeps onPrepared from seeking to it a second time.
            seekPosition = 0;
        } else {
            // Before preparation the position is kept; a pending start task passes it as
            // seek-at-start, and onPrepared applies it otherwise.
            seekPosition = pos;
        }
    }

    @Override
    public void setLooping(boolean looping) {
        // Stored so the start task can apply it to a later engine; it reaches the current engine
        // now only once that engine is prepared.
        this.looping = looping;
        if (isInPlaybackState()) {
            player.setLooping(looping);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Kept so that an engine rebuilt by a start task after a stop gets the same surface.
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setTargetStatus(int targetStatus) {
        this.targetStatus = targetStatus;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Mute follows the left channel only: (0, 1) counts as muted, and (1, 0) does not.
        if (leftVolume == 0) {
            muted = true;
        } else {
            muted = false;
        }
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        // As in pause, the target is recorded even before preparation so that onPrepared starts
        // the engine when it is ready; status 3 is set only when the engine really starts.
        try {
            if (isInPlaybackState()) {
                player.start();
                if (stateListener != null) {
                    stateListener.onStart();
                }
                currentStatus = 3;
            }
            targetStatus = 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPlayback() {
        // The statuses drop to 0 at once on the calling thread. The engine is stopped and released
        // later on the executor, after any task already queued.
        looping = false;
        currentStatus = 0;
        targetStatus = 0;
        executor.submit(new PlayerTask("stop"));
    }

    /**
     * Builds a fresh engine with fixed options and the shared PlayerListener. It is called from
     * the constructor, and again by a start task after a stop task has set the engine to null.
     */
    public void initPlayer() {
        player = new IjkMediaPlayer();
        listener = new PlayerListener();
        player.setLogEnabled(false);
        // Setting mediacodec to 0 keeps decoding in software.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        // disable mediacodec auto rotate
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        /**
         * re-set rotate info of video ,  it could use 0,90,180,270
         */
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-rotate", 90);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 10);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        // The user agent comes from the application config and is sent with network requests;
        // reconnect asks the format layer to reconnect dropped streams.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", BaseApplication.getInstance().getAppConfig().getUserAgent());
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        // One PlayerListener handles every engine callback, so all callbacks read and write this
        // object's fields.
        player.setOnPreparedListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnInfoListener(listener);
        player.setOnSeekCompleteListener(listener);
		/*
		 * Keep screen on while playing
		 */
        player.setScreenOnWhilePlaying(true);
        // A new engine starts with nothing buffered.
        bufferPercent = 0;
    }

    @Override
    public void setEventListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void setStateListener(PlaybackStateListener listener) {
        stateListener = listener;
    }

    /**
     * Work run on the executor: start configures and prepares the engine, and stop tears it down.
     * With the one-thread executors of the subclasses, tasks run in submission order, so a stop
     * queued by openUri finishes before the start that follows it.
     */
    private class PlayerTask implements Runnable {
        String action;
        Uri uri;

        public PlayerTask(String action) {
            this.action = action;
        }

        public PlayerTask(String action, Uri uri) {
            this.action = action;
            this.uri = uri;
        }

        @Override
        public void run() {
            try {
                if ("start".equals(action)) {
                    // A start task without a URI does nothing.
                    if (uri == null) {
                        return;
                    }
                    // After a stop task has released the engine, a new one is built and given the
                    // remembered surface.
                    if (player == null) {
                        initPlayer();
                        player.setSurface(surface);
                    }
                    if (rawSource) {
                        player.setDataSource(uri.toString());
                    } else {
                        if (uri.toString().endsWith(".mp4")) {
                            player.setDataSource("ijkhttphook:" + uri.toString());
                            player.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
                                @Override
                                public boolean onNativeInvoke(int what, Bundle args) {
                                    return true;
                                }
                            });
                        } else {
                            player.setDataSource(uri.toString());
                        }
                    }
					/*
					 * seek when prepared
					 */
                    if (seekPosition != 0) {
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", seekPosition);
                        // Consumed here, so onPrepared seeks only to a position set after this.
                        seekPosition = 0;
                    }

                    if (accurateSeek) {
						/*
						 * seek more accurately
						 */
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
                    } else {
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
                    }
					/*
					 * speed up
					 */
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Preparation finishes later in PlayerListener.onPrepared; volume, surface and
                    // looping are applied right after it is requested.
                    player.prepareAsync();
                    if (muted) {
                        // Goes through setVolume so that the muted flag stays true.
                        setVolume(0.0f, 0.0f);
                    }
                    setSurface(surface);
                    player.setLooping(looping);
                }
                // Stop releases and clears the engine, so later getters see no engine and the next
                // start task builds a new one.
                if ("stop".equals(action) && player != null) {
                    player.stop();
                    player.reset();
                    player.release();
                    player = null;
                }
            } catch (Exception e) {
                // A failed start task moves the statuses to -1 and reports the error.
                e.printStackTrace();
                if ("start".equals(action)) {
                    reportError();
                }
            }
        }
    }

    @Override
    public int getBufferPercent() {
        // Reports 0 once the engine is released, even if a percentage is still stored.
        if (player != null) {
            return bufferPercent;
        } else {
            return 0;
        }
    }

    @Override
    public void openUrl(String url, long seekPosition, boolean raw, boolean accurateSeek) {
        // The host may be rewritten for mobile networks before parsing; seekPosition is in
        // milliseconds.
        url = rewriteUrl(url);
        openUri(Uri.parse(url), seekPosition, raw, accurateSeek);
    }

    @Override
    public void setSpeed(float speed) {
        // Ignored before preparation and not stored, so the speed has to be set again after each
        // open.
        if (isInPlaybackState()) {
            player.setSpeed(speed);
        }
    }

    @Override
    public void setDataSource(String url) {
        // Acts only on an existing engine and bypasses the start task; a failure is reported
        // through reportError, as a failed start is.
        if (player != null) {
            try {
                url = rewriteUrl(url);
                player.setDataSource(url);
            } catch (Exception ex) {
                ex.printStackTrace();
                reportError();
            }
        }
    }

    /**
     * Used by a failed start task and by setDataSource: both statuses become -1, and the listener
     * gets MEDIA_ERROR_UNKNOWN with extra 0.
     */
    private void reportError() {
        // Set on the main thread, after openUri has set the preparing status.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentStatus = -1;
                targetStatus = -1;
                if (eventListener != null) {
                    eventListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        });
    }

    @Override
    public void openUri(Uri uri, long seekPosition, boolean rawSource, boolean accurateSeek) {
        // These fields are set before the task is queued because the start task reads
        // seekPosition, rawSource and accurateSeek when it runs.
        this.seekPosition = seekPosition;
        this.rawSource = rawSource;
        this.accurateSeek = accurateSeek;
        // Clearing the cached duration makes getDuration read the new source's length.
        duration = -1;
        // Any status other than 0 means an engine may be in use, so a stop task is queued ahead of
        // the start task on the same executor.
        if (currentStatus != 0) {
            stopPlayback();
        }
        executor.submit(new PlayerTask("start", uri));
        // Status 1 marks the source as opening until onPrepared sets 2; target 3 makes onPrepared
        // start playback unless pause changes the target first.
        currentStatus = 1;
        targetStatus = 3;
    }

    /**
     * 移动网络下，将url里的域名根据配置的映射替换为指定的域名
     */
    private String rewriteUrl(String url) {
        Context context = BaseApplication.getInstance();
        // Without an application context the URL is returned as it is.
        if (context == null) {
            return url;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                && ConfigHolder.getInstance().getValues() != null) {
            for (Map.Entry<String, String> mapping
                    : ConfigHolder.getInstance().getValues().entrySet()) {
                String fromHost = mapping.getKey();
                String toHost = mapping.getValue();
                if (url.contains(fromHost)) {
                    url = url.replace(fromHost, toHost);
                    break;
                }
            }
        }
        Log.e("******", "url: " + url);
        return url;
    }

    /**
     * Engine callbacks that update this player's fields and forward each event to eventListener.
     */
    class PlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnInfoListener {

		@Override
		public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
			// Values of 95 and above are reported as 100: 96 becomes 100, while 94 stays 94.
			percent = (percent >= 95) ? 100 : percent;
			bufferPercent = percent;
			if (eventListener != null) {
				eventListener.onBufferingUpdate(percent);
			}
		}

		@Override
		public void onCompletion(IMediaPlayer mediaPlayer) {
			// Status 5 is not excluded by isInPlaybackState, so position, duration and seek keep
			// working after completion.
			currentStatus = 5;
			targetStatus = 5;
			if (eventListener != null) {
				eventListener.onCompletion();
			}
		}

		@Override
		public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
			currentStatus = -1;
			targetStatus = -1;
			if (eventListener != null) {
				eventListener.onError(what, extra);
			}
			// Returning true marks the error as handled, so the engine does not also report
			// completion.
			return true;
		}

		@Override
		public void onPrepared(IMediaPlayer ijkPlayer) {
			// Status 2 must be set first so that the seekTo and the start or pause below pass
			// isInPlaybackState; the stored seek is applied before playback starts.
			currentStatus = 2;
			videoWidth = ijkPlayer.getVideoWidth();
			videoHeight = ijkPlayer.getVideoHeight();
			if (eventListener != null) {
				eventListener.onPrepared();
			}
			if (seekPosition != 0) {
				seekTo(seekPosition);
			}
			// Any target other than 3, such as 4 from an earlier pause, leaves the engine paused.
			// Because pause acts only on a playing engine, the status stays 2.
			if (targetStatus == 3) {
				start();
			} else {
				pause();
			}
		}

		@Override
		public void onVideoSizeChanged(IMediaPlayer ijkPlayer, int width, int height, int sarNum,
				int sarDen) {
			// The size stored here is read from the engine, while listeners get the width and
			// height passed to the callback.
			videoWidth = ijkPlayer.getVideoWidth();
			videoHeight = ijkPlayer.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
			}
			if (eventListener != null) {
				eventListener.onVideoSizeChanged(width, height);
			}
		}

		@Override
		public void onSeekComplete(IMediaPlayer mediaPlayer) {
			if (eventListener != null) {
				eventListener.onSeekComplete();
			}
		}

		@Override
		public boolean onInfo(IMediaPlayer player, int what, int extra) {
			if (eventListener != null) {
				eventListener.onInfo(what, extra);
			}
			return false;
		}
	}
}
