// Stand-in for CityPicker 2.x (com.zaaach.citypicker.model.City), which is not served: a city with its province, pinyin and code; its section is the pinyin's first letter.
package com.zaaach.citypicker.model;

import android.text.TextUtils;

public class City {

    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    /** The index letter it is listed under: the pinyin's first letter in capitals, else "#". */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String c = pinyin.substring(0, 1);
        if (c.matches("[a-zA-Z]")) {
            return c.toUpperCase();
        }
        return TextUtils.equals(c, "定") || TextUtils.equals(c, "热") ? pinyin : "#";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
