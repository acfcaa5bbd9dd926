/*
 * Draws one rounded bar along the bottom edge of the view and slides it between tab titles as the
 * pager scrolls. Title bounds arrive first through onPositionDataProvide. Each onPageScrolled then
 * takes the current and next title's edges for the chosen mode and interpolates between them by
 * the scroll offset. It also blends the paint colour when colors holds entries, then calls
 * invalidate so onDraw paints the stored rectangle. The setters only store values and do not
 * redraw.
 */
package com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom under the current title, sliding with the pager.
 */
public class LineIndicatorView extends View implements IPagerIndicator {

    /**
     * The line spans the whole title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The line spans the title's content (its text).
     */
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * The line has the width set by setLineWidth, centred under the title.
     */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private List<PositionData> positionDataList;

    public LineIndicatorView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Defaults in pixels are 3 dp tall and 10 dp wide (9 px and 30 px at density 3); the width
        // counts only in MODE_EXACTLY.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // lineRect is all zero until the first onPageScrolled, so nothing shows before it; a
        // roundRadius of 0 gives square corners.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            // The modulo wraps through the palette: with two colours, position 2 at offset 0.25
            // tints colours[0] a quarter of the way towards colours[1].
            int color = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, color, nextColor));
        }
        int last = positionDataList.size() - 1;
        // Because of clamping, on the last title next equals current, so the line holds still
        // whatever the offset.
        PositionData current = positionDataList.get(Math.max(0, Math.min(last, position)));
        PositionData next = positionDataList.get(Math.max(0, Math.min(last, position + 1)));

        float left;
        float right;
        float nextLeft;
        float nextRight;
        if (mode == MODE_MATCH_EDGE) {
            left = current.left;
            right = current.right;
            nextLeft = next.left;
            nextRight = next.right;
        } else if (mode == MODE_WRAP_CONTENT) {
            left = current.contentLeft;
            right = current.contentRight;
            nextLeft = next.contentLeft;
            nextRight = next.contentRight;
        } else {
            // Centres lineWidth under the title: left 100, width 80 and lineWidth 20 give edges
            // 130 to 150.
            left = current.left + (current.width() - lineWidth) / 2;
            right = current.left + (current.width() + lineWidth) / 2;
            nextLeft = next.left + (next.width() - lineWidth) / 2;
            nextRight = next.left + (next.width() + lineWidth) / 2;
        }
        // Linear slide: left 130, nextLeft 230 and offset 0.5 put the edge at 180.
        lineRect.left = left + (nextLeft - left) * positionOffset;
        lineRect.right = right + (nextRight - right) * positionOffset;
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Kept by reference and read on every scroll; while it is null or empty, scrolls do
        // nothing.
        positionDataList = dataList;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        // Copies the arguments and paints with the first colour at once, so a single colour shows
        // before any scroll; no arguments leave the paint's colour unchanged and skip blending.
        this.colors = new ArrayList<>(Arrays.asList(colors));
        if (!this.colors.isEmpty()) {
            paint.setColor(this.colors.get(0));
        }
    }
}
