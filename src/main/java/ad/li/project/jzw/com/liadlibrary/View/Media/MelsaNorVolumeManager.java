/*
 * Wraps AudioManager for the music stream: it reads the current and maximum volume, sets the
 * volume, and reports music volume changes to one listener. Notifications arrive only between
 * registerReceiver and unregisterReceiver, through a broadcast receiver that holds the manager
 * weakly. On each matching broadcast the receiver reads the listener and the current volume from
 * the manager at that moment, so a listener set after registration is still used.
 */
package ad.li.project.jzw.com.liadlibrary.View.Media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class MelsaNorVolumeManager {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private Context mContext;
    private AudioManager mAudioManager;
    private boolean mRegistered = false;
    private VolumeChangeListener mVolumeChangeListener;
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;


    public MelsaNorVolumeManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * 获取当前音量
     */
    public int getCurrentMusicVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // -1 signals no AudioManager; the receiver skips the notification for negative values.
        return -1;
    }


    /**
     * 获取音量的最大值，方便进行设置
     */
    public int getMaxMusicVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Without an AudioManager a fixed maximum of 15 is returned.
        return 15;
    }


    public VolumeChangeListener getVolumeChangeListener() {
        return this.mVolumeChangeListener;
    }


    /**
     * 注册广播
     */
    public void registerReceiver() {
        // The receiver object is created once and reused; each call registers it again and sets
        // the flag.
        if (mVolumeBroadcastReceiver == null) {
            mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        mContext.registerReceiver(mVolumeBroadcastReceiver, filter);
        mRegistered = true;
    }


    /**
     * 音量调节
     */
    public void setVolume(int volume) {
        if (mAudioManager != null) {
            // FLAG_PLAY_SOUND asks the system to play a feedback sound along with the change.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }


    /**
     * 设置音量改变监听器
     */
    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.mVolumeChangeListener = listener;
    }


    /**
     * 注销广播
     */
    public void unregisterReceiver() {
        // The flag keeps unregister from reaching the context when nothing was registered; if
        // unregistering throws, the flag stays true.
        if (mRegistered) {
            try {
                mContext.unregisterReceiver(mVolumeBroadcastReceiver);
                mRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<MelsaNorVolumeManager> mObserverWeakReference;

        public VolumeBroadcastReceiver(MelsaNorVolumeManager observer) {
            mObserverWeakReference = new WeakReference<>(observer);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            if (!VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }
            // 音乐音量发生变化时通知监听器
            int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
            if (streamType == AudioManager.STREAM_MUSIC) {
                // Returns without notifying once the manager has been collected or has no
                // listener.
                MelsaNorVolumeManager volumeManager = mObserverWeakReference.get();
                if (volumeManager == null) {
                    return;
                }
                VolumeChangeListener volumeChangeListener = volumeManager.getVolumeChangeListener();
                if (volumeChangeListener == null) {
                    return;
                }
                int currentVolume = volumeManager.getCurrentMusicVolume();
                if (currentVolume >= 0) {
                    // Arguments are passed as maximum first and current second, the order the
                    // listener interface declares.
                    volumeChangeListener.onVolumeChanged(getMaxMusicVolume(), currentVolume);
                }

            }
        }
    }


    public interface VolumeChangeListener {

        /**
         * 音量调节监听者
         *
         * @param max     最大音量
         * @param current 当前音量
         */
        void onVolumeChanged(int max, int current);

    }
}
