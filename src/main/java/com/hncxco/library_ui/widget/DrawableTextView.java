package com.hncxco.library_ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its own rounded shape background: a fill, a 1dp stroke and a pressed
 * fill. Disabled, the fill is drawn at half opacity.
 */
public class DrawableTextView extends TextView {

    private int solidColor;
    private int strokeColor;
    private int pressedColor;
    private float radius;
    private boolean shapeSet;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param solidColor   fill colour
     * @param strokeColor  colour of the 1dp outline
     * @param pressedColor fill colour while pressed
     * @param radius       corner radius in pixels
     */
    public void setBackgroundShape(int solidColor, int strokeColor, int pressedColor, int radius) {
        this.solidColor = solidColor;
        this.strokeColor = strokeColor;
        this.pressedColor = pressedColor;
        this.radius = radius;
        this.shapeSet = true;
        applyShape();
    }

    /**
     * Changes the fill colour only. A shape background from the layout keeps its corners and
     * stroke.
     */
    public void setSolidColor(int solidColor) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(solidColor);
            this.solidColor = solidColor;
            return;
        }
        if (shapeSet && background instanceof StateListDrawable) {
            this.solidColor = solidColor;
            applyShape();
            return;
        }
        // Without a shape to recolour, a new one is built; the pressed fill follows the fill.
        this.pressedColor = solidColor;
        this.strokeColor = solidColor;
        this.solidColor = solidColor;
        applyShape();
    }

    private void applyShape() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(withHalfAlpha(solidColor)));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
        states.addState(new int[]{}, shape(solidColor));
        setBackground(states);
    }

    private GradientDrawable shape(int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fill);
        int strokeWidth = (int) (getResources().getDisplayMetrics().density + 0.5f);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    private static int withHalfAlpha(int color) {
        return (((color >>> 24) / 2) << 24) | (color & 0x00FFFFFF);
    }
}
