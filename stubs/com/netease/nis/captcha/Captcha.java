// Stand-in for NetEase Yidun's captcha SDK (com.netease.nis.captcha.Captcha): the check runs in a
// web view against Yidun's service, which can't be reached here. No captcha is configured (the app
// never calls init), so validate has no listener to answer.
package com.netease.nis.captcha;

public class Captcha {

    private static Captcha instance;

    public static synchronized Captcha getInstance() {
        if (instance == null) {
            instance = new Captcha();
        }
        return instance;
    }

    public void validate() {
    }

    public void destroy() {
    }
}
