// Stand-in for CityPicker 2.x (com.zaaach.citypicker.model.LocatedCity), which is not served: the city the device was located in, listed under the location section.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
