package com.calretec.android.modelobjects;

import com.calretec.android.modelobjects.resellObjects.UserInfo;

/**
 * Result of a login reply: the user and whether the phone number must still be verified.
 */
public class Login {

    private UserInfo userInfo;
    private boolean mobileVerificationRequired;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isMobileVerificationRequired() {
        return mobileVerificationRequired;
    }

    public void setMobileVerificationRequired(boolean mobileVerificationRequired) {
        this.mobileVerificationRequired = mobileVerificationRequired;
    }
}
