package com.pelridor.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * A page of red-bag records, grouped by day as in ExpendListInfo.
 */
public class RedBagListInfo {

    private List<Map<String, List<RedBagInfo>>> billList;

    public List<Map<String, List<RedBagInfo>>> getBillList() {
        return billList;
    }
}
