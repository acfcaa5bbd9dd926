package com.pelridor.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * A page of income or withdraw records, grouped by day as in ExpendListInfo.
 */
public class IncomeListInfo {

    private List<Map<String, List<IncomeInfo>>> billList;

    public List<Map<String, List<IncomeInfo>>> getBillList() {
        return billList;
    }
}
