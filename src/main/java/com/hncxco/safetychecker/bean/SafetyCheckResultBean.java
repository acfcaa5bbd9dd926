package com.hncxco.safetychecker.bean;

/**
 * The result of SafetyChecker.check: status 0 means the environment passed, any other status
 * names the first check it failed, with a message for the user.
 */
public class SafetyCheckResultBean {

    public static final int STATUS_SAFE = 0;
    /**
     * A debugger is attached to the app.
     */
    public static final int STATUS_DEBUGGER = 1;
    /**
     * The device is rooted: an su binary or a root manager is present, or the system is signed
     * with test keys.
     */
    public static final int STATUS_ROOT = 2;
    /**
     * A hooking framework (Xposed, Substrate, Frida) is loaded in the app's process.
     */
    public static final int STATUS_HOOK = 3;
    /**
     * The app runs in an emulator.
     */
    public static final int STATUS_EMULATOR = 4;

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
