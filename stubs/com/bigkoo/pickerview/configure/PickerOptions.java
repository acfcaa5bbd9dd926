// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.configure.PickerOptions), which is not served: the settings a builder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public Context context;
    public ViewGroup decorView;

    // options
    public String label1, label2, label3;
    public int option1;

    // time
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String labelYear = "年", labelMonth = "月", labelDay = "日";
    public String labelHours = "时", labelMinutes = "分", labelSeconds = "秒";

    // common
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorTitle = 0xFF000000;
    public int bgColorWheel = 0xFFFFFFFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public int outSideColor = 0x60000000;
    public float lineSpacingMultiplier = 1.6f;
    public int textGravity = Gravity.CENTER;
    public boolean cyclic = false;
    public boolean cancelable = true;
    public boolean isCenterLabel = true;
    public boolean isDialog = false;
    public boolean isAlphaGradient = false;

    /**
     * In this stub the build type only resets cyclic, which is already false. The library's
     * constructor uses the build type to choose the picker's layout resource (the options layout
     * or the time layout), which this stub does not have.
     */
    public PickerOptions(int buildType) {
        if (buildType == TYPE_PICKER_OPTIONS) {
            cyclic = false;
        }
    }
}
