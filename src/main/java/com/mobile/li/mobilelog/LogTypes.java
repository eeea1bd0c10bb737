/*
 * String constants for record kinds. The first four fill BaseLog's log_type. The last three fill
 * AppActionLog's log_action_type, set by the subclass constructors.
 */
package com.mobile.li.mobilelog;

public class LogTypes {
    public static final String pv = "PV";
    public static final String exp = "Exp";
    public static final String userAction = "UserAction";
    public static final String appAction = "AppAction";
    // actiontype -start
    public static final String appActionVideo = "AppActionVideo";
    public static final String appActionNetWork = "AppActionNetWork";
    public static final String appActionNoFlowDownload = "AppActionNoFlowDownload";

    // actiontype --end


}
