package ad.li.project.jzw.com.liadlibrary.View.Media;

import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.LiMediaPlayerControllerInterface;

import android.content.Context;

public class PlayerFactory {
    /**
     * Always delegates to LiMediaPlayer.getInstance; MelsaNorView passes the application context
     * here.
     */
    public static LiMediaPlayerControllerInterface getMediaPlayer(Context context) {
        //视频播放器
        return LiMediaPlayer.getInstance(context);
    }
}
