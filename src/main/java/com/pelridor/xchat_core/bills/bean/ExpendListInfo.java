package com.pelridor.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * A page of gold records, grouped by day: each map holds one day's start (in milliseconds, as
 * text) and that day's records, newest first.
 */
public class ExpendListInfo {

    private List<Map<String, List<ExpendInfo>>> billList;

    public List<Map<String, List<ExpendInfo>>> getBillList() {
        return billList;
    }
}
