/*
 * Lets the controller read the host player's current time and duration.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

public interface LVPVideoPlayerInterface {

    /**
     * 获取视频的当前时间
     */
    public long lvp_videoPlayerCurrentTime();

    public long lvp_videoPlayerCurrentDuration();

}
