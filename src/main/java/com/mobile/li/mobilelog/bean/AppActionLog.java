/*
 * Base for app-action records. Its constructor sets log_type to AppAction, and each subclass
 * constructor then sets log_action_type to its own constant from LogTypes.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.LogTypes;

/**
 * 应用行为类(AppAction)
 */
public class AppActionLog extends BaseLog {

    public AppActionLog() {
        setLog_type(LogTypes.appAction);
    }

    private String log_action_type; //应用行为子类

    public String getLog_action_type() {
        return log_action_type;
    }

    public void setLog_action_type(String log_action_type) {
        this.log_action_type = log_action_type;
    }
}
