/*
 * View contract that receives an integer flag and a string value.
 */
package com.talvevex.twxq.ui.me.setting.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

public interface SettingFlagView extends BaseMarker {

    void setFlag(int flag);

    void setValue(String value);

}
