/*
 * Root of the event records. It holds the log_type string, which each subclass constructor fills
 * from LogTypes, and a user_id, which no constructor sets.
 */
package com.mobile.li.mobilelog.bean;

import java.io.Serializable;

public class BaseLog implements Serializable {

    private String log_type; //日志类型：PV，Exp，UserAction，AppAction
    private String user_id;  //用户ID

    public String getLog_type() {
        return log_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
