// Stand-in for the iPayNow payment plugin's result (ipaynow_plugin): the fields that the app reads.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {

    /** "00" paid, "01" failed, "02" cancelled, "03" unknown. */
    public String respCode;
    public String errorCode;
    public String respMsg;
}
