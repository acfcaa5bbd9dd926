package com.talvevex.twxq.base.dialog;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * 基础DialogFragment
 * The app's dialogs build their own views on the support DialogFragment.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * The view of this dialog; throws before onCreateView and after onDestroyView.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view now.");
        }
        return view;
    }
}
