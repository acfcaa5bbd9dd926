package com.pelridor.xchat_framework.im;

import com.pelridor.xchat_framework.util.util.JsonMap;

/**
 * The server's report for a request sent over the IM socket. errno 0 means success; errmsg says
 * why otherwise, and data carries the reply's payload.
 */
public class IMReportBean {

    private final ReportData reportData;

    public IMReportBean(ReportData reportData) {
        this.reportData = reportData;
    }

    public ReportData getReportData() {
        return reportData;
    }

    public static class ReportData {
        public int errno;
        public String errmsg;
        public JsonMap data;
    }
}
