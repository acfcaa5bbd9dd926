// Stand-in for CityPicker 2.x (com.zaaach.citypicker.adapter.OnPickListener), which is not served: told the city picked, or that locating was asked for, or that the picker was cancelled.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
