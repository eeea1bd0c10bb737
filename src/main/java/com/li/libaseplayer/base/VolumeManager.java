/*
 * Process-wide singleton that links the system music stream volume to the main player's own volume
 * for muting. It caches the AudioManager and the stream's maximum on first use, and keeps a muted
 * flag that its own volume reads and writes refresh.
 */
package com.li.libaseplayer.base;

import android.content.Context;
import android.media.AudioManager;

import com.melsanor.player.util.PlayerFactory;
import com.mobile.videonews.li.sdk.app.BaseApplication;

public class VolumeManager {
    private static VolumeManager instance;
    private AudioManager audioManager;
    private boolean muted = false;
    private boolean volumeLocked = false;
    private int maxVolume;

    private VolumeManager() {
    }

    public static VolumeManager getInstance() {
        if (null == instance) {
            instance = new VolumeManager();
            instance.audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            instance.maxVolume = instance.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        return instance;
    }

    /**
     * Also refreshes muted: a system volume of 0 counts as muted.
     */
    public int getVolume() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume == 0) {
            muted = true;
        } else {
            muted = false;
        }
        return volume;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isVolumeLocked() {
        return volumeLocked;
    }

    public void setVolumeLocked(boolean volumeLocked) {
        this.volumeLocked = volumeLocked;
    }

    /**
     * 设置音量但不显示系统音量条UI
     */
    public void setVolumeWithoutUi(int volume) {
        setVolumeShowUi(volume, false);
    }

    public void setVolumeShowUi(int volume, boolean showUi) {
        // The player's own gain is reset to full first, so afterwards only the system volume
        // decides loudness.
        PlayerFactory.getMainPlayer().setVolume(1f, 1f);
        if (volume == 0) {
            muted = true;
        } else {
            muted = false;
        }
        if (showUi) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }


    public void applyMute(boolean mute, boolean showUi) {
        // A locked volume sends even an unmute request to the mute branch, which zeroes only the
        // player's gain and leaves the system volume as it was.
        if (!mute && !volumeLocked) {
            if (getVolume() == 0) {
                if (showUi) {
                    // Unmuting from zero restores a third of the maximum, truncated: a maximum of
                    // 15 gives 5. Without showUi, the system volume stays at 0 and muted stays
                    // true from getVolume.
                    setVolumeShowUi((int) (getMaxVolume() * 1f / 3), true);
                }
            }
            PlayerFactory.getMainPlayer().setVolume(1f, 1f);
        } else {
            muted = true;
            PlayerFactory.getMainPlayer().setVolume(0f, 0f);
        }
    }

    /**
     * Flips the cached muted flag, which only this class's own reads and writes update.
     */
    public void toggleMute(boolean showUi) {
        applyMute(!muted, showUi);
    }


}
