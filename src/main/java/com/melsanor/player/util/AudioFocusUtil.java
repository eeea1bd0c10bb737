/*
 * Requests or gives up music-stream audio focus through the system AudioManager and reports
 * whether the system granted it, with any exception giving false.
 */
package com.melsanor.player.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusUtil {

    /**
     * 调整音频焦点
     *
     */
    public static boolean toggleAudioFocus(Context context, boolean focus, AudioManager.OnAudioFocusChangeListener l) {
        boolean result = false;
        try {
            AudioManager am = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
            if (focus) {
                // Only a granted reply counts; any other return code leaves the result false.
                int r = am.requestAudioFocus(l, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    result = true;
                }
            } else {
                // Abandoning is matched by listener, so the caller must pass the same listener it
                // used to request focus.
                int r = am.abandonAudioFocus(l);
                if (r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
