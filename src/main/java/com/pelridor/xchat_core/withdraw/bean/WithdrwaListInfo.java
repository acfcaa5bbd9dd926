package com.pelridor.xchat_core.withdraw.bean;

/**
 * A withdraw option: the diamonds it costs and the cash (yuan) it pays. isSelected is the option
 * list's own state.
 */
public class WithdrwaListInfo {

    public int cashProdId;
    public double diamondNum;
    public int cashNum;
    public boolean isSelected;
}
