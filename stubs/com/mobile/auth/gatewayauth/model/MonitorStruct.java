package com.mobile.auth.gatewayauth.model;

/**
 * Stand-in for the phone-number auth SDK (not its code): the record of one request (its action and outcome) that the SDK keeps for monitoring.
 */
public class MonitorStruct {
    private final String action;
    private String cache;
    private String carrierFailedResultData;
    private String authSdkCode;
    private String phoneNumber;

    public MonitorStruct(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public void setCarrierFailedResultData(String carrierFailedResultData) {
        this.carrierFailedResultData = carrierFailedResultData;
    }

    public void setAuthSdkCode(String authSdkCode) {
        this.authSdkCode = authSdkCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return action + " code=" + authSdkCode + " cache=" + cache + " failed=" + carrierFailedResultData
                + (phoneNumber == null ? "" : " number=" + phoneNumber);
    }
}
