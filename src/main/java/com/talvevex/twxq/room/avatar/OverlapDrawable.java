/*
 * Decodes a set of drawable resources and draws them as a small centered grid inside a drawable of
 * fixed width and height. The constructor runs initBitmaps once, which scales each image and pairs
 * it with a cell position from computeBounds. draw then only paints the stored bitmaps at those
 * positions plus a centering offset. Alpha and the color filter go through the one paint used for
 * every bitmap.
 */
package com.talvevex.twxq.room.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.talvevex.twxq.ui.widget.marqueeview.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OverlapDrawable extends Drawable {

    private int width, height;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The number of ids decides the grid shape in initBitmaps and the layout case in
     * computeBounds.
     */
    private int[] resIds;

    private List<BitmapItem> items = new ArrayList<>();

    /**
     * Shift that centers the grid inside width by height, added to every bitmap's position when
     * drawing.
     */
    private int offsetX, offsetY;
    private Context context;

    OverlapDrawable(Context context, int[] resIds, int width, int height) {
        this.resIds = resIds;
        this.width = width;
        this.height = height;
        this.context = context;
        // An empty array builds nothing, so items stays empty.
        if (resIds.length > 0) {
            initBitmaps();
        }
    }

    private void initBitmaps() {
        items = new ArrayList<>();
        int row, column;
        int resSize = resIds.length;
        // Grid shape by count: 1 gives 1x1, 2 gives 1x2, 3 gives 2x2, 4 or 5 give 2x3, 6 or more
        // give 3x3.
        if (resSize < 3) {
            row = 1;
        } else if (resSize < 6) {
            row = 2;
        } else {
            row = 3;
        }
        if (resSize <= 3) {
            column = resSize == 1 ? 1 : 2;
        } else {
            column = 3;
        }

        // The larger dimension sets how many cells must fit along the axis used for scaling.
        int max = Math.max(row, column);


        for (int i = 0; i < resIds.length; i++) {
            Bitmap bitmap = (BitmapFactory.decodeResource(context.getResources(), resIds[i]));

            // When rows win, the ratio uses width, otherwise height. For example, 2 images give
            // 1x2, so max is 2 and height is used: a 100px bitmap in a 50px-high drawable gets
            // ratio 2, scale 4, and becomes 25x25.
            float canvasWH = max == row ? bitmap.getWidth() / (width + 0.f) : bitmap.getHeight() / (height + 0.f);
            float scale = max * canvasWH;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            bitmapWidth = (int) (bitmapWidth / scale);
            // Width is capped at 28dp, and the scale is raised by the same factor, so the height
            // shrinks in proportion and the aspect ratio is kept.
            int maxWidth = DensityUtil.dip2px(context, 28.0f);
            if (bitmapWidth > maxWidth) {
                canvasWH = bitmapWidth / (maxWidth + 0.f);
                scale = canvasWH * scale;
                bitmapWidth = maxWidth;
            }
            Bitmap b1 = Bitmap.createScaledBitmap(bitmap,
                    bitmapWidth, (int) (bitmapHeight / scale), true);

            BitmapItem item = new BitmapItem(b1, computeBounds(b1, i));
            items.add(item);
        }
        // The centering uses the first scaled bitmap's size for every cell, times the column and
        // row counts.
        offsetX = (width - items.get(0).bitmap.getWidth() * column) / 2;
        offsetY = (height - items.get(0).bitmap.getHeight() * row) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 计算位置：1张图占一格，2张图水平排列，3张图时第一张水平居中、其余两张在第二行；更多张图时返回空矩形
     *
     * @param b1 缩放后的图片
     * @param i  index
     * @return Rect
     */
    private Rect computeBounds(Bitmap b1, int i) {
        int resSize = resIds.length;
        Rect bounds = new Rect();

        // With 3 images, the first is shifted half a cell right to sit centered over the two
        // below; with 20px cells, it starts at 10, and the second row starts at 0 and 20.
        switch (resSize) {
            case 1:
                bounds.left = 0;
                bounds.top = 0;
                bounds.right = b1.getWidth();
                bounds.bottom = b1.getHeight();
                break;
            case 2:
                bounds.left = i * b1.getWidth();
                bounds.top = 0;
                bounds.right = bounds.left + b1.getWidth();
                bounds.bottom = b1.getHeight();
                break;
            case 3:
                if (i == 0) {
                    bounds.left = b1.getWidth() / 2;
                    bounds.top = 0;
                    bounds.right = bounds.left + b1.getWidth();
                    bounds.bottom = b1.getHeight();
                } else {
                    bounds.left = (i - 1) * b1.getWidth();
                    bounds.top = b1.getHeight();
                    bounds.right = bounds.left + b1.getWidth();
                    bounds.bottom = bounds.top + b1.getHeight();
                }
                break;
            default:
                break;
        }
        return bounds;

    }

    @Override
    public void draw(Canvas canvas) {
        // Each bitmap is painted at its cell's top-left plus the centering offset; no scaling
        // happens at draw time.
        for (int i = 0; i < items.size(); i++) {
            canvas.drawBitmap(items.get(i).bitmap, offsetX + items.get(i).bounds.left, offsetY + items.get(i).bounds.top, paint);
        }
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The intrinsic size is the fixed size given to the constructor, not the size of the grid
     * itself.
     */
    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    /**
     * Pairs a scaled bitmap with its cell rectangle, measured from the grid's top-left before the
     * offset is added.
     */
    private class BitmapItem {
        private Bitmap bitmap;
        private Rect bounds;

        BitmapItem(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
