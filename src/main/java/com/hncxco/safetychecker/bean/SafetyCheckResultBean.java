package com.hncxco.safetychecker.bean;

/**
 * The result of SafetyChecker.check: status 0 means the environment passed, any other status
 * names the check it failed, with a message for the user.
 */
public class SafetyCheckResultBean {

    public static final int STATUS_SAFE = 0;
    /**
     * The device is rooted: an su binary is present, or the system is signed with test keys.
     */
    public static final int STATUS_ROOT = 1;

    private final int checkStatus;
    private final String checkMsg;

    public SafetyCheckResultBean(int checkStatus, String checkMsg) {
        this.checkStatus = checkStatus;
        this.checkMsg = checkMsg;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCheckMsg() {
        return checkMsg;
    }
}
