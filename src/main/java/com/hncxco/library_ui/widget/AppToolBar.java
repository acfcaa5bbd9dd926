/*
 * Builds a title bar entirely in code from four children: a back chevron on the left, a centred
 * single-line title, and on the right an image button with a text button placed to its left. The
 * three-argument constructor creates the children first and only then applies the layout
 * attributes, because setTitle and showRightTitle write straight into those views. Clicks on the
 * right image and right text go through two listener fields that are read at click time, so
 * listeners can be set or replaced at any point after inflation. The back button instead carries
 * its own listener, which setOnBackBtnListener replaces outright.
 */
package com.hncxco.library_ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏: a back button on the left, the title in the middle, and a text and/or an image button on
 * the right. Its children are built here. The layout sets the texts with framework attributes:
 * android:title (title), android:text (right text), android:src (right image), android:textColor
 * (title and right text colour).
 */
public class AppToolBar extends RelativeLayout {

    /**
     * obtainStyledAttributes needs the ids in ascending order.
     */
    private static final int[] ATTRS = {
            android.R.attr.textColor,
            android.R.attr.src,
            android.R.attr.text,
            android.R.attr.title
    };
    /**
     * These indexes are positions in ATTRS, not attribute ids, so reordering ATTRS means
     * renumbering all four constants.
     */
    private static final int ATTR_TEXT_COLOR = 0;
    private static final int ATTR_SRC = 1;
    private static final int ATTR_TEXT = 2;
    private static final int ATTR_TITLE = 3;

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRightTitle;
    private ImageView ivRight;

    /**
     * Read by both right-side click handlers each time they fire; while null, a tap on the right
     * image does nothing.
     */
    private OnClickListener onRightBtnClickListener;
    /**
     * For the right text this listener wins over onRightBtnClickListener whenever both are set.
     */
    private OnRightTitleClickListener onRightTitleClickListener;

    public AppToolBar(Context context) {
        this(context, null);
    }

    public AppToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before the attributes are read, since every attribute is applied to a child
        // view that initViews creates.
        initViews(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            // One colour list styles both the title and the right text; without android:textColor
            // both keep the 0xFF333333 set in initViews.
            ColorStateList textColor = a.getColorStateList(ATTR_TEXT_COLOR);
            if (textColor != null) {
                tvTitle.setTextColor(textColor);
                tvRightTitle.setTextColor(textColor);
            }
            setTitle(a.getString(ATTR_TITLE));
            // A missing android:text gives null, and TextUtils.isEmpty treats null like an empty
            // string, so the right text stays GONE.
            showRightTitle(a.getString(ATTR_TEXT));
            Drawable rightImage = a.getDrawable(ATTR_SRC);
            // The right image starts GONE and becomes visible only when android:src resolves to a
            // drawable.
            if (rightImage != null) {
                ivRight.setImageDrawable(rightImage);
                ivRight.setVisibility(VISIBLE);
            }
            // Returns the TypedArray to the framework pool, so it must not be read after this
            // line.
            a.recycle();
        }
    }

    private void initViews(Context context) {
        // dp rounds to the nearest pixel; at density 3, 44dp is 132px, so the bar is at least
        // 132px tall and each side button is a 132px square.
        setMinimumHeight(dp(44));
        int side = dp(44);

        ivLeft = new ImageView(context);
        // Generated ids let the RelativeLayout rules point at siblings, such as LEFT_OF ivRight,
        // without any id resources.
        ivLeft.setId(View.generateViewId());
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        // The chevron is drawn size/2 wide and size tall around the view centre, so dp(10) gives
        // 5dp by 10dp. With scale type CENTER it sits unscaled in the middle of the 44dp square.
        ivLeft.setImageDrawable(new BackArrowDrawable(0xFF333333, dp(2), dp(10)));
        ivLeft.setContentDescription("返回");
        LayoutParams leftParams = new LayoutParams(side, side);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(ivLeft, leftParams);
        // Without a listener of its own, the back button closes the screen that holds the bar.
        ivLeft.setOnClickListener(v -> {
            // findActivity unwraps ContextWrapper layers, so the default action also works when
            // the bar is inflated with a wrapped context. If no Activity is found, the click does
            // nothing.
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });

        ivRight = new ImageView(context);
        ivRight.setId(View.generateViewId());
        ivRight.setScaleType(ImageView.ScaleType.CENTER);
        ivRight.setVisibility(GONE);
        LayoutParams rightImageParams = new LayoutParams(side, side);
        rightImageParams.addRule(ALIGN_PARENT_RIGHT);
        rightImageParams.addRule(CENTER_VERTICAL);
        addView(ivRight, rightImageParams);
        ivRight.setOnClickListener(v -> {
            if (onRightBtnClickListener != null) {
                onRightBtnClickListener.onClick(v);
            }
        });

        tvRightTitle = new TextView(context);
        tvRightTitle.setId(View.generateViewId());
        tvRightTitle.setGravity(Gravity.CENTER);
        tvRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRightTitle.setTextColor(0xFF333333);
        tvRightTitle.setPadding(dp(12), 0, dp(12), 0);
        tvRightTitle.setVisibility(GONE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, side);
        // Beside the right image, or at the right edge while the image is gone.
        rightTextParams.addRule(LEFT_OF, ivRight.getId());
        rightTextParams.alignWithParent = true;
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(tvRightTitle, rightTextParams);
        tvRightTitle.setOnClickListener(v -> {
            // Exactly one listener runs per click: the dedicated right-text listener when set,
            // otherwise the right-image listener, otherwise none.
            if (onRightTitleClickListener != null) {
                onRightTitleClickListener.onRightTitleClick();
            } else if (onRightBtnClickListener != null) {
                onRightBtnClickListener.onClick(v);
            }
        });

        tvTitle = new TextView(context);
        tvTitle.setId(View.generateViewId());
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Reserves dp(96) per side for the buttons: on a 1080px-wide screen at density 3 that is
        // 1080 − 2 × 288 = 504px, past which the title ends in an ellipsis. The limit uses the
        // screen width, not the bar's, and is computed only once.
        tvTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels - 2 * dp(96));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar rather than between the side buttons, so its position does not
        // depend on which right buttons are visible.
        titleParams.addRule(CENTER_IN_PARENT);
        // Added last, so the title is drawn above the other children wherever they overlap.
        addView(tvTitle, titleParams);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    private void showRightTitle(String rightTitle) {
        tvRightTitle.setText(rightTitle);
        // GONE rather than INVISIBLE, so an empty right text takes up no space.
        tvRightTitle.setVisibility(TextUtils.isEmpty(rightTitle) ? GONE : VISIBLE);
    }

    public void setOnBackBtnListener(OnClickListener listener) {
        // Replaces the default finish-the-Activity handler; passing null leaves the back button
        // with no action.
        ivLeft.setOnClickListener(listener);
    }

    /**
     * The right image button, and the right text unless it has a listener of its own.
     */
    public void setOnRightBtnClickListener(OnClickListener listener) {
        // Only stored, not attached to a view; it takes effect on the next click.
        this.onRightBtnClickListener = listener;
    }

    public void setOnRightTitleClickListener(OnRightTitleClickListener listener) {
        this.onRightTitleClickListener = listener;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public TextView getTvRightTitle() {
        return tvRightTitle;
    }

    private int dp(float value) {
        // Worked example: 44dp at density 2.625 is 115.5, plus 0.5 gives 116.0, which truncates to
        // 116px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        // Walks down base contexts until one is an Activity; reaching a context that is not a
        // ContextWrapper ends the walk and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnRightTitleClickListener {
        void onRightTitleClick();
    }

    /**
     * A left-pointing chevron, so the back button shows without an image resource.
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * The chevron's height in pixels; the drawn width is half of it.
         */
        private final int size;

        BackArrowDrawable(int color, int strokeWidth, int size) {
            this.size = size;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            // The path is rebuilt on every draw around the centre of the current bounds, so it
            // follows any change of bounds.
            Rect b = getBounds();
            float half = size / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            path.reset();
            // With size 30: half is 15, so the points are (cx+7.5, cy−15), (cx−7.5, cy) and
            // (cx+7.5, cy+15), giving a chevron 15px wide and 30px tall.
            path.moveTo(cx + half / 2, cy - half);
            path.lineTo(cx - half / 2, cy);
            path.lineTo(cx + half / 2, cy + half);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            // Together with the width of size, this leaves a margin of size/4 left and right and
            // size/2 above and below the drawn chevron.
            return size * 2;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because everything outside the stroke is transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
