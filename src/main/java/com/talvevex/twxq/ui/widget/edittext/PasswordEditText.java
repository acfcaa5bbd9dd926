package com.talvevex.twxq.ui.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A password field that hides its text; a tap on its end drawable (the eye, if the layout gives
 * one) shows or hides the text again.
 */
public class PasswordEditText extends EditText {

    private boolean passwordVisible;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getIntrinsicWidth()) {
            togglePasswordVisible();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        setSelection(getText().length());
        Drawable end = getCompoundDrawables()[2];
        if (end != null) {
            // The eye shows its "open" state (selected) while the text is visible.
            end.setState(passwordVisible ? new int[]{android.R.attr.state_selected} : new int[]{});
        }
    }
}
