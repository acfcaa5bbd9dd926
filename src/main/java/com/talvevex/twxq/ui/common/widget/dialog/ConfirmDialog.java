package com.talvevex.twxq.ui.common.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelridor.erban.libcommon.widget.MenuItem2;

import java.util.List;

/**
 * Shows the app's common dialogs for one context: a progress dialog, an OK/cancel (or OK only)
 * confirmation and a bottom menu. One dialog shows at a time: showing another, or dismissDialog,
 * closes the one before.
 */
public class ConfirmDialog {

    private static final String DEFAULT_PROGRESS_MESSAGE = "请稍后...";
    private static final String DEFAULT_OK = "确定";
    private static final String DEFAULT_CANCEL = "取消";

    private final Context context;
    private Dialog dialog;
    private boolean cancelable = true;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /**
     * Whether the progress dialogs shown from now on can be closed with Back.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isShowing() {
        return isDialogShowing();
    }

    /**
     * Closes the dialog that is showing, if any.
     */
    public void dismissDialog() {
        if (dialog != null) {
            Dialog showing = dialog;
            dialog = null;
            if (showing.isShowing() && isAlive(showing.getContext())) {
                try {
                    showing.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window is already gone with its activity.
                }
            }
        }
    }

    public void dismiss() {
        dismissDialog();
    }

    public void dismissProgressDialog() {
        dismissDialog();
    }

    // -- progress --

    public void showProgressDialog(Context context) {
        showProgressDialog(context, DEFAULT_PROGRESS_MESSAGE);
    }

    /**
     * Shows a spinner with the message until dismissDialog.
     */
    public void showProgressDialog(Context context, String message) {
        Context ctx = context != null ? context : this.context;
        if (!isAlive(ctx)) {
            return;
        }
        dismissDialog();
        Dialog progress = new Dialog(ctx);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(ctx, 20);
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(ctx));
        TextView messageView = new TextView(ctx);
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(TextUtils.isEmpty(message) ? DEFAULT_PROGRESS_MESSAGE : message);
        content.addView(messageView);
        progress.setContentView(content);
        progress.setCancelable(cancelable);
        progress.setCanceledOnTouchOutside(false);
        show(progress);
    }

    public void show(Context context, String message) {
        showProgressDialog(context, message);
    }

    public void showLoading(Context context) {
        showProgressDialog(context);
    }

    public void showLoading(Context context, String message) {
        showProgressDialog(context, message);
    }

    // -- confirmation --

    public void showOkCancelDialog(String message, boolean cancelable, ConfirmDialogListener listener) {
        showConfirmation(null, message, DEFAULT_OK, DEFAULT_CANCEL, cancelable, listener, Gravity.NO_GRAVITY);
    }

    public void showOkCancelDialog(String title, String message, boolean cancelable, ConfirmDialogListener listener) {
        showConfirmation(title, message, DEFAULT_OK, DEFAULT_CANCEL, cancelable, listener, Gravity.NO_GRAVITY);
    }

    public void showOkCancelDialog(String message, String okLabel, String cancelLabel, boolean cancelable,
                                   ConfirmDialogListener listener) {
        showConfirmation(null, message, okLabel, cancelLabel, cancelable, listener, Gravity.NO_GRAVITY);
    }

    /**
     * A confirmation with the OK button only.
     */
    public void showOkDialog(String title, String message, boolean cancelable, ConfirmDialogListener listener) {
        showConfirmation(title, message, DEFAULT_OK, null, cancelable, listener, Gravity.NO_GRAVITY);
    }

    public void showOkCancel(String message, boolean cancelable, ConfirmDialogListener listener, int gravity) {
        showConfirmation(null, message, DEFAULT_OK, DEFAULT_CANCEL, cancelable, listener, gravity);
    }

    public void showConfirm(String message, boolean cancelable, ConfirmDialogListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    public void showConfirm(String message, boolean cancelable, ConfirmDialogListener listener, int gravity) {
        showOkCancel(message, cancelable, listener, gravity);
    }

    public void showConfirmDialog(String message, boolean cancelable, ConfirmDialogListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    public void alertDialog(String message, boolean cancelable, ConfirmDialogListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    public void show(String message, boolean cancelable, ConfirmDialogListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    public void show(String message, String okLabel, String cancelLabel, boolean cancelable,
                     ConfirmDialogListener listener, int gravity) {
        showConfirmation(null, message, okLabel, cancelLabel, cancelable, listener, gravity);
    }

    public void show(String title, String message, String okLabel, String cancelLabel,
                     ConfirmDialogListener listener) {
        showConfirmation(title, message, okLabel, cancelLabel, true, listener, Gravity.NO_GRAVITY);
    }

    private void showConfirmation(String title, String message, String okLabel, String cancelLabel,
                                  boolean cancelable, final ConfirmDialogListener listener, int gravity) {
        if (!isAlive(context)) {
            return;
        }
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(okLabel) ? DEFAULT_OK : okLabel, (d, which) -> {
                    dialog = null;
                    if (listener != null) {
                        listener.onOk();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (cancelLabel != null) {
            builder.setNegativeButton(cancelLabel, (d, which) -> {
                dialog = null;
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        AlertDialog confirmation = builder.create();
        confirmation.setCanceledOnTouchOutside(cancelable);
        show(confirmation);
        if (gravity != Gravity.NO_GRAVITY) {
            TextView messageView = confirmation.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setGravity(gravity);
            }
        }
    }

    // -- menus --

    /**
     * A bottom menu of the items with a cancel row.
     */
    public void showCommonPopupDialog(List<MenuItem2> items, String cancelText) {
        showCommonPopupDialog(items, cancelText, true);
    }

    public void showCommonPopupDialog(List<MenuItem2> items, String cancelText, boolean canceledOnTouchOutside) {
        if (!isAlive(context)) {
            return;
        }
        dismissDialog();
        CommonPopupDialog menu = new CommonPopupDialog(context, null, items, cancelText);
        menu.setCanceledOnTouchOutside(canceledOnTouchOutside);
        show(menu);
    }

    public void showMenuDialog(List<MenuItem2> items, String cancelText) {
        showCommonPopupDialog(items, cancelText);
    }

    public void showMenuDialog(List<MenuItem2> items, String cancelText, boolean canceledOnTouchOutside) {
        showCommonPopupDialog(items, cancelText, canceledOnTouchOutside);
    }

    public void showMenu(List<MenuItem2> items, String cancelText) {
        showCommonPopupDialog(items, cancelText);
    }

    public void showCommonPickDialog(List<MenuItem2> items, String cancelText) {
        showCommonPopupDialog(items, cancelText);
    }

    public void showItems(List<MenuItem2> items, String cancelText) {
        showCommonPopupDialog(items, cancelText);
    }

    private void show(Dialog next) {
        dialog = next;
        next.show();
    }

    private static boolean isAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * What the confirmation's buttons do: OK calls onOk, cancel calls onCancel.
     */
    public interface ConfirmDialogListener {
        void onOk();

        default void onCancel() {
        }
    }

    /**
     * A confirmation listener that acts on OK only.
     */
    public abstract static class ConfirmDialogOkAction implements ConfirmDialogListener {
    }
}
