package com.pelridor.xchat_framework.im;

/**
 * Reply of a request sent over the IM socket: onSuccessPro with the server's report, or onError
 * when the request could not be answered.
 */
public interface IMProCallBack {

    void onSuccessPro(IMReportBean imReportBean);

    void onError(int errorCode, String errorMsg);
}
