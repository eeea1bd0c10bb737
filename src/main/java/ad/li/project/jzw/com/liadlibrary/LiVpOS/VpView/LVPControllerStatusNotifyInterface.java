/*
 * Single callback through which the controller asks the host to act: each map carries actType, one
 * of these constants, and actValue, such as a link or a "1"/"0" request status.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import java.util.Map;

public interface LVPControllerStatusNotifyInterface {

    public static String LVPActionTypeOpenLink = "openLink";
    public static String LVPActionTypeVideoPause = "pauseVideo";
    public static String LVPActionTypeVideoResume = "resumeVideo";
    public static String LVPActionTypeVPRequestStatus = "vpRequestStatus";

    public void lvp_interfaceActionNotify(Map<String, String> param);

}
