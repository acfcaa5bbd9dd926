// Stand-in for CityPicker 2.x (com.zaaach.citypicker.model.HotCity), which is not served: a city listed under the hot-cities section.
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
