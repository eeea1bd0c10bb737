package com.mobile.auth.gatewayauth.model;

/**
 * Stand-in for the phone-number auth SDK (not its code): the (masked) number the login page shows.
 */
public class LoginPhoneInfo {
    private final String phoneNumber;

    public LoginPhoneInfo(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
