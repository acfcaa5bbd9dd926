/*
 * A plain holder for a city name and its code, both text, written and read through setters and
 * getters with no checks linking the two.
 */
package com.pelridor.xchat_core.friends.bean;

/**
 * The city the user is placed in.
 */
public class LocalRegionBean {

    private String city;
    private String cityCode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
