// Stand-in for CityPicker 2.x (com.zaaach.citypicker.model.LocateState), which is not served: the states of locating the device.
package com.zaaach.citypicker.model;

public class LocateState {

    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;

    private LocateState() {
    }
}
