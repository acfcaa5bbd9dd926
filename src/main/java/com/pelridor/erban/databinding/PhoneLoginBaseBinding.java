/*
 * Base binding for a phone login layout. It holds a submit view, a hint view, a code row, three
 * text inputs and a toolbar, plus one bindable click listener that a subclass applies. The
 * subclass locates the views and passes them to the constructor.
 */
package com.pelridor.erban.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.hncxco.library_ui.widget.DrawableTextView;

public abstract class PhoneLoginBaseBinding extends ViewDataBinding {
    /**
     * The field is protected so the subclass's binding pass can read the listener its setter
     * stored.
     */
    @Bindable
    protected android.view.View.OnClickListener clickListener;
    public final DrawableTextView submitButton;
    public final TextView hintText;
    public final LinearLayout codeLayout;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final EditText passwordInput;
    public final AppToolBar toolbar;

    protected PhoneLoginBaseBinding(Object bindingComponent, View root, int localFieldCount, DrawableTextView submitButton, TextView hintText, LinearLayout codeLayout, EditText phoneInput, EditText codeInput, EditText passwordInput, AppToolBar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.hintText = hintText;
        this.codeLayout = codeLayout;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.toolbar = toolbar;
    }

    /**
     * The implementation stores the listener and schedules a rebind, so the views only change on
     * the next binding pass.
     */
    public abstract void setClickHandler(View.OnClickListener ClickHandler);
}
