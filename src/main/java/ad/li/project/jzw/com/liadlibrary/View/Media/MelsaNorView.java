/*
 * A RelativeLayout that stacks a video TextureView under a cover ImageView and drives a player
 * instance shared by every view, obtained from PlayerFactory. Public calls such as startPlay,
 * pausePlay and stopPlay post numbered messages to a private HandlerThread, whose handler issues
 * the player commands in the order they were posted, while a main-looper handler shows (2) or
 * hides (1) the cover. A view counts as owner only while the player's status callback is this
 * view, and most calls do nothing for a view that does not own it. When the TextureView delivers
 * its texture, message 1 wraps it in a Surface, hands it to the player and posts 5 to resume;
 * player callbacks then hide the cover on the first rendered frame and forward progress and status
 * to the listener.
 */
package ad.li.project.jzw.com.liadlibrary.View.Media;

import ad.li.project.jzw.com.liadlibrary.Util.MD5Utils;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.LiMediaPlayerControllerInterface;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.MelsaNorStatusChangeInterface;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.PlayerStatusCallbackInterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

public class MelsaNorView extends RelativeLayout implements TextureView.SurfaceTextureListener, PlayerStatusCallbackInterface {
    private static final String TAG = MelsaNorView.class.getSimpleName();
    private Context mContext;
    private MelsaNorTextureView textureView; //播放视频的窗口
    private String mCurrentUrl; //当前的视频地址
    /**
     * Assigned on the worker thread in messages 1 and 2; while it is non-null,
     * onSurfaceTextureDestroyed keeps the texture alive and destroy() releases it.
     */
    SurfaceTexture mSurfaceTexture = null; //播放视频的主体，由TextureView提供
    Surface mSurface; //由mSurfaceTexture创建
    /**
     * Starts at 0, so a first reported status of 0 is never forwarded by stateChanged.
     */
    private int mLastState = 0; //上一次播放状态
    /**
     * Checked by startPlay: a restart of the same source only posts message 5 when a surface
     * exists, otherwise the later onSurfaceTextureAvailable path posts it.
     */
    private boolean isSurfaceAvailable; //主体是否可用
    private MelsaNorStatusChangeInterface videoStatusChangeInterface; //视频状态改变回调
    private ImageView coverImageView; //封面
    private String cover; //封面图标
    private Bitmap coverPosBitmap;
    /**
     * Armed on the worker thread right after start(); the next onSurfaceTextureUpdated clears it
     * and hides the cover once.
     */
    private boolean isFirstFrameNeeded; //是否需要对第一帧做处理
    private boolean isLoop; //是否循环播放
    private LiMediaPlayerControllerInterface liMediaPlayerControllerInterface; //真实的播放器对象
    private HandlerThread handlerThread;
    private Handler messageHandler;
    private Handler uiHandler;

    public MelsaNorView(Context context) {
        this(context, null);
    }

    public MelsaNorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelsaNorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        //提前加入播放窗口控件
        textureView = new MelsaNorTextureView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        // The texture is added before the cover, so the cover is drawn on top of the video and
        // hides it until it is made invisible.
        addView(textureView, layoutParams);
        // The surface callbacks post to messageHandler, which initHandlerThread creates later in
        // this same constructor, before any callback can run.
        textureView.setSurfaceTextureListener(this);
        //提前加入封面控件
        coverImageView = new ImageView(getContext());
        LayoutParams coverLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverLayoutParams.addRule(CENTER_IN_PARENT);
        addView(coverImageView, coverLayoutParams);
        liMediaPlayerControllerInterface = PlayerFactory.getMediaPlayer(mContext.getApplicationContext());
        initHandlerThread();
    }


    /**
     * 销毁该视频窗口
     */
    public void destroy() {
        // stopPlay runs first so message 4 is queued ahead of the release runnable; quitSafely
        // still runs messages already due, so the player is stopped before its surface is cleared
        // and released.
        stopPlay();
        videoStatusChangeInterface = null;
        // After a first destroy the thread is null, so a second call only repeats stopPlay and
        // clears the listener.
        if (handlerThread != null) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The shared player must not keep a released surface for its next source.
                    if (isPlayerSurface()) {
                        liMediaPlayerControllerInterface.setSurface(null);
                    }
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    if (mSurfaceTexture != null) {
                        mSurfaceTexture.release();
                        mSurfaceTexture = null;
                    }
                }
            });
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }


    /**
     * 获取当前视频状态
     */
    public int getCurrentState() {
        // Unlike getDuration and getPosition this has no ownership check, so it can report the
        // status of another view's playback.
        return liMediaPlayerControllerInterface.getCurrentStatus();
    }


    /**
     * 获取当前视频的总时长
     */
    public long getDuration() {
        if (isPlayerSurface()) {
            return liMediaPlayerControllerInterface.getDuration();
        }
        // A view that does not own the player reports 0 rather than another view's duration.
        return 0;
    }


    /**
     * 获取当前视频播放进度
     */
    public long getPosition() {
        if (isPlayerSurface()) {
            return liMediaPlayerControllerInterface.getPosition();
        }
        return 0;
    }


    /**
     * 获取当前播放视频资源地址
     */
    public String getSource() {
        // The last URL passed to startPlay, kept even after another view takes over the player.
        return mCurrentUrl;
    }


    /**
     * 初始化handler完成线程内部之间的切换
     */
    public void initHandlerThread() {
        if (handlerThread != null) {
            // quit() drops any pending messages, unlike the quitSafely used in destroy.
            handlerThread.quit();
            handlerThread = null;
        }
        handlerThread = new HandlerThread("video" + System.currentTimeMillis());
        handlerThread.start();
        messageHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        // Only the owner attaches a surface; the same texture arriving again
                        // reuses the existing mSurface instead of wrapping it a second time, and
                        // message 5 is posted in either case.
                        case 1: //创建surface
                            if (isPlayerSurface()) {
                                if (msg.obj != null && msg.obj != mSurfaceTexture) {
                                    mSurfaceTexture = (SurfaceTexture) msg.obj;
                                    mSurface = new Surface((SurfaceTexture) msg.obj);
                                    if (liMediaPlayerControllerInterface != null) {
                                        liMediaPlayerControllerInterface.setSurface(mSurface);
                                    }
                                }
                                messageHandler.sendEmptyMessage(5);
                            }
                            break;
                        case 2: //初始化
                            if (liMediaPlayerControllerInterface == null) {
                                liMediaPlayerControllerInterface = PlayerFactory.getMediaPlayer(mContext.getApplicationContext());
                            }
                            // Reads mCurrentUrl on the worker thread; startPlay assigns it before
                            // posting this message, so the new source is loaded from position 0.
                            liMediaPlayerControllerInterface.setVideoPath(mCurrentUrl, 0);
                            // A texture passed from onSurfaceTextureAvailable is wrapped here;
                            // from startPlay or message 5 the object is null, so the existing
                            // mSurface, if any, is reattached instead.
                            if (msg.obj != null && msg.obj != mSurfaceTexture) {
                                mSurfaceTexture = (SurfaceTexture) msg.obj;
                                mSurface = new Surface((SurfaceTexture) msg.obj);
                                if (isPlayerSurface()) {
                                    if (liMediaPlayerControllerInterface != null) {
                                        liMediaPlayerControllerInterface.setSurface(mSurface);
                                    }
                                }
                            } else {
                                if (mSurface != null) {
                                    if (isPlayerSurface()) {
                                        if (liMediaPlayerControllerInterface != null) {
                                            liMediaPlayerControllerInterface.setSurface(mSurface);
                                        }
                                    }
                                }
                            }
                            break;
                        case 3: //暂停
                            if (isPlayerSurface()) {
                                liMediaPlayerControllerInterface.pause();
                            }
                            break;
                        case 4: //停止
                            if (isPlayerSurface()) {
                                liMediaPlayerControllerInterface.stopPlayback();
                                // The loop flag is reapplied after each stop so the next source
                                // uses the isLoop value set by the latest startPlay.
                                liMediaPlayerControllerInterface.setLooping(isLoop);
                            }
                            break;
                        case 5: //继续播放
                            Log.e(TAG, "restart");
                            if (isPlayerSurface()) {
                                //按播放器状态决定直接开始还是重新初始化
                                if (liMediaPlayerControllerInterface.getCurrentStatus() == 4) {
                                    liMediaPlayerControllerInterface.start();
                                    isFirstFrameNeeded = true;
                                } else if (liMediaPlayerControllerInterface.getCurrentStatus() == 6) {
                                    liMediaPlayerControllerInterface.start();
                                    isFirstFrameNeeded = true;
                                } else if (liMediaPlayerControllerInterface.getCurrentStatus() == 7
                                        || liMediaPlayerControllerInterface.getCurrentStatus() == -1) {
                                    liMediaPlayerControllerInterface.setPlayerStatusCallbackInterface(MelsaNorView.this);
                                    stopPlay();
                                    messageHandler.sendEmptyMessage(2);
                                }
                                liMediaPlayerControllerInterface.setTargetStatus(3);
                            }
                            break;

                    }
                } catch (Exception e) {
                    // Any exception thrown by a player call in these cases is reported as
                    // onError(-1, -1), which only logs it.
                    onError(-1, -1);
                }
            }
        };
        // Cover visibility changes run on the main looper, because view properties must be changed
        // on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case 1:
                            if (coverImageView != null) {
                                coverImageView.setVisibility(INVISIBLE);
                            }
                            break;
                        case 2:
                            if (coverImageView != null) {
                                coverImageView.setVisibility(VISIBLE);
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }
        };
    }


    /**
     * 播放器是多个视频窗口共享的单例
     * 返回true的时候表示该视频窗口持有播放器
     */
    public boolean isPlayerSurface() {
        // Ownership is an identity check on the player's callback, so whichever view last called
        // setPlayerStatusCallbackInterface owns it; startPlay does this, which takes the player
        // away from every other view.
        return liMediaPlayerControllerInterface != null &&
                liMediaPlayerControllerInterface.getPlayerStatusCallbackInterface() == this;
    }


    @Override
    public boolean onError(int what, int extra) {
        Log.e(TAG, "OnErrorListener ——> what：" + what);
        // Returns false after logging, without changing the cover or the state.
        return false;
    }


    @Override
    public boolean onInfo(int what, int extra) {
        //3：开始渲染画面，702：缓冲结束
        if ((what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (coverImageView != null) {
                uiHandler.sendEmptyMessage(1);
            }
        }
        // True is returned for every info code, including ones this method ignores.
        return true;
    }


    @Override
    public void onPlayerChanged() {
        // When this view is no longer the owner, its cover is shown again over its own texture.
        if (!isPlayerSurface()) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onProgressChange(long curPosition, long duration) {
        if (videoStatusChangeInterface != null) {
            videoStatusChangeInterface.videoProgressChange(curPosition, duration);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e(TAG, "onSurfaceTextureAvailable");
        // Each branch posts the new texture to the worker thread; message 2 (reload) is chosen
        // only when a texture was already kept and the player is null, otherwise message 1
        // attaches it and resumes.
        isSurfaceAvailable = true;
        if (surface != null) {
            if (mSurfaceTexture == null) {
                Message message = new Message();
                message.obj = surface;
                message.what = 1;
                messageHandler.sendMessage(message);
            } else {
                if (liMediaPlayerControllerInterface == null) {
                    Message message = new Message();
                    message.obj = surface;
                    message.what = 2;
                    messageHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = surface;
                    message.what = 1;
                    messageHandler.sendMessage(message);
                }
            }
        }
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        isSurfaceAvailable = false;
        // Returning false tells TextureView not to release the texture itself; once this view has
        // kept one, it survives detach for reuse and is released in destroy().
        return mSurfaceTexture == null;
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (isFirstFrameNeeded) {
            isFirstFrameNeeded = false;
            uiHandler.sendEmptyMessage(1);
        }
    }


    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        // Posted to the view so that adjustVideoSize runs on the main thread.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                textureView.adjustVideoSize(width, height);
            }
        });
    }


    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (isPlayerSurface()) {
            // The cover is shown before the pause is queued, so a paused owner always displays its
            // cover.
            uiHandler.sendEmptyMessage(2);
            messageHandler.sendEmptyMessage(3);
        }
    }


    /**
     * 重新开始播放
     */
    public void restart() {
        // Reuses the last URL, cover and loop flag; if that URL is still loaded in the owned
        // player, startPlay only resumes, otherwise it reloads from the start, and with no prior
        // URL it returns at once.
        startPlay(mCurrentUrl, cover, isLoop);
    }


    /**
     * 保存图片
     */
    public void saveBitmap(Bitmap bm) {
        Log.e(TAG, "保存图片");
        // The file name is the MD5 of the current URL, so each source maps to one PNG, which is
        // deleted and then written again.
        final File f = new File("/data/user/0/com.mobile.videonews.li.globalvideo/cache/liAdSame/resource/", MD5Utils.MD5(mCurrentUrl) + ".png");
        if (f.exists()) {
            f.delete();
        }
        // new Handler() binds to the calling thread's looper, so this must be called on a Looper
        // thread, and the write runs later on that same thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream out = new FileOutputStream(f)) {
                    // PNG is lossless, so the quality argument of 90 has no effect on the output.
                    bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void savePosBitmap(final int w) {
    }


    /**
     * 为播放器设置Surface
     */
    public void setPlayerSurface() {
        // Repoints the player at this view's current surface, which may still be null, and only
        // when this view owns the player.
        if (isPlayerSurface()) {
            if (liMediaPlayerControllerInterface != null) {
                liMediaPlayerControllerInterface.setSurface(mSurface);
            }
        }
    }


    /**
     * 设置视频状态变化监听
     */
    public void setVideoStatusChangeInterface(MelsaNorStatusChangeInterface videoStatusChangeInterface) {
        this.videoStatusChangeInterface = videoStatusChangeInterface;
    }


    /**
     * 播放资源
     *
     * @param isLoop 是否循环播放
     */
    public void startPlay(String url, String cover, boolean isLoop) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL returns before cover, isLoop or the player are touched.
            return;
        }
        this.cover = cover;
        this.isLoop = isLoop;
        setPlayerSurface();
        // Fast path: the same URL is loaded, the player is in a playback state and this view owns
        // it, so only a resume (5) is needed.
        if (TextUtils.equals(mCurrentUrl, url) && liMediaPlayerControllerInterface.isInPlaybackState() && isPlayerSurface()) {
            //播放中的情况
            if (isSurfaceAvailable) {
                messageHandler.sendEmptyMessage(5);
            }
        } else {
            // This test holds whenever the fast-path test failed, so every other case takes the
            // reload path.
            if (!TextUtils.equals(mCurrentUrl, url) || !liMediaPlayerControllerInterface.isInPlaybackState() || !isPlayerSurface()) {
                if (coverImageView != null) {
                    coverImageView.setImageURI(cover == null ? null : Uri.parse(cover));
                    uiHandler.sendEmptyMessage(2);
                }
                // Claiming the player first makes isPlayerSurface true, so the stopPlay below
                // always queues message 4 ahead of the reload message 2.
                liMediaPlayerControllerInterface.setPlayerStatusCallbackInterface(this);
                //停止当前播放
                stopPlay();
                mCurrentUrl = url;
                messageHandler.sendEmptyMessage(2);
            }
        }
        mCurrentUrl = url;
    }


    @Override
    public void stateChanged(int status) {
        // Repeated statuses are dropped, so the listener sees each transition once.
        if (mLastState == status) {
            return;
        }
        mLastState = status;
        if (videoStatusChangeInterface != null) {
            videoStatusChangeInterface.videoStatusChange(status);
        }
    }


    /**
     * 停止播放
     */
    public void stopPlay() {
        if (isPlayerSurface()) {
            uiHandler.sendEmptyMessage(2);
            // Message 4 stops the player and also reapplies the current loop flag.
            messageHandler.sendEmptyMessage(4);
        }
    }


    /**
     * 设置音量
     */
    public void voice(float volume) {
        if (isPlayerSurface()) {
            // Both channels get the same level; the call runs on the calling thread, not through
            // the worker queue.
            liMediaPlayerControllerInterface.setVolume(volume, volume);
        }
    }

}
