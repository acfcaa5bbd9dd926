package com.talvevex.twxq.ui.common.widget.dialog;

import android.content.Context;

/**
 * The dialogs of one screen, as its base activity or fragment hands them out
 * (getDialogManager()): the common dialogs of {@link ConfirmDialog}.
 */
public class DialogManager extends ConfirmDialog {

    public DialogManager(Context context) {
        super(context);
    }

    /** ConfirmDialog's listeners, under DialogManager's name too. */
    public interface ConfirmDialogListener extends ConfirmDialog.ConfirmDialogListener {
    }

    public interface OkCancelDialogListener extends ConfirmDialog.ConfirmDialogListener {
    }

    public abstract static class ConfirmDialogOkAction extends ConfirmDialog.ConfirmDialogOkAction {
    }
}
