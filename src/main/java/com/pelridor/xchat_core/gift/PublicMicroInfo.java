/*
 * Holds two lists that Gson deserializes from JSON, mapping the keys "ornList" and "floatList" to
 * more descriptive field names; Serializable lets the pair travel as one object.
 */
package com.pelridor.xchat_core.gift;

import com.google.gson.annotations.SerializedName;
import com.pelridor.xchat_core.bean.MicroFloatBean;

import java.io.Serializable;
import java.util.List;

public class PublicMicroInfo implements Serializable {
    /**
     * Gson fills this from "ornList", so renaming the field is harmless but changing the
     * annotation value breaks parsing.
     */
    @SerializedName("ornList")
    private List<MagicGiftInfo> magicGiftInfos;
    @SerializedName("floatList")
    private List<MicroFloatBean> microFloatBeanList;

    public List<MagicGiftInfo> getMagicGiftInfos() {
        return magicGiftInfos;
    }

    public void setMagicGiftInfos(List<MagicGiftInfo> magicGiftInfos) {
        this.magicGiftInfos = magicGiftInfos;
    }

    public List<MicroFloatBean> getMicroFloatBeanList() {
        return microFloatBeanList;
    }

    public void setMicroFloatBeanList(List<MicroFloatBean> microFloatBeanList) {
        this.microFloatBeanList = microFloatBeanList;
    }

    @Override
    public String toString() {
        return "PublicMicroInfo{" +
                "magicGiftInfos=" + magicGiftInfos +
                ", microFloatBeanList=" + microFloatBeanList +
                '}';
    }
}
