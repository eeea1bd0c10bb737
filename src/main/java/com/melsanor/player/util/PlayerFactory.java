/*
 * Hands out the player used as the main one and the one used as backup, both typed as
 * PlayerControl and obtained from each class's getInstance.
 */
package com.melsanor.player.util;

import com.melsanor.player.PrimaryVideoPlayer;
import com.melsanor.player.SecondaryVideoPlayer;
import com.melsanor.player.api.PlayerControl;

public class PlayerFactory {

    /**
     * 获取播放器 主要
     */
    public static PlayerControl getMainPlayer() {
        return PrimaryVideoPlayer.getInstance();
    }

    /**
     * 获取备用播放器
     */
    public static PlayerControl getBackupPlayer() {
        return SecondaryVideoPlayer.getInstance();
    }
}
