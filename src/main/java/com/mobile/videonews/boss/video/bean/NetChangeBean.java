/*
 * Pairs the previous and the current network status codes so one object can describe a change
 * between them.
 */
package com.mobile.videonews.boss.video.bean;

import java.io.Serializable;

public class NetChangeBean implements Serializable {
    private int currentStatus;//当前网络状态
    private int laseNetStatus;//上一次网络状态


    /**
     * The arguments run previous first, then current, which is the reverse of the order the fields
     * are declared in. Callers must keep that order.
     */
    public NetChangeBean(int laseNetStatus, int currentStatus) {
        this.laseNetStatus = laseNetStatus;
        this.currentStatus = currentStatus;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public int getLaseNetStatus() {
        return laseNetStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setLaseNetStatus(int laseNetStatus) {
        this.laseNetStatus = laseNetStatus;
    }
}
