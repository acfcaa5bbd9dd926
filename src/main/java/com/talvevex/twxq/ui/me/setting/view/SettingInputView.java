/*
 * View contract that receives an integer flag, a string value, an integer state and error text to
 * show.
 */
package com.talvevex.twxq.ui.me.setting.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

public interface SettingInputView extends BaseMarker {

    void setFlag(int flag);

    void setValue(String value);

    void setState(int state);

    void showError(String error);

}
