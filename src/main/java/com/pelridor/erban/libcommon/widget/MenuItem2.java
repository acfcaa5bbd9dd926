package com.pelridor.erban.libcommon.widget;

/**
 * <p> 弹出菜单的一项 </p>
 * A menu row: its text, what a tap does, the layout it is shown with (a layout whose root is a
 * TextView) and an optional text appearance (-1 keeps the layout's own) and text colour.
 */
public class MenuItem2 {

    public String text;
    public MenuItemCallback listener;
    public int layoutId = android.R.layout.simple_list_item_1;
    public int textAppearance = -1;
    public String textColor;

    public MenuItem2(String text, MenuItemCallback listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface MenuItemCallback {
        void onClick();
    }
}
