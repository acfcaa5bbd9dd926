// Stand-in for Android-PickerView 4.x's wheel (com.contrarywind.listener.OnItemSelectedListener), which is not served: told the index a WheelView settled on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
