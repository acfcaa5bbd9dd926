package com.hncxco.library_ui.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds a dialog's content view and caches the child views looked up by id.
 */
public class DialogViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * The dialog's whole content view.
     */
    public View getView() {
        return convertView;
    }
}
