/*
 * Draws each danmaku as a white rounded box with an avatar image at its left and coloured text
 * after it, plugged into the danmaku library as a cache stuffer. Item data comes from danmaku.tag,
 * a map with "content", "avatar" and "textColor" keys. measure sizes the item from that map, and
 * drawDanmaku paints it at the given left/top using the same width formula. Avatars are looked up
 * in BitmapCache.cache by URL, falling back to a default bitmap built in the constructor.
 */
package com.talvevex.twxq.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.BitmapCache;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class AvatarTextDrawer extends BaseCacheStuffer {

    // 文字间隔、头像的宽度、内边距
    private float textGap, avatarWidth, padding;
    // 文字大小
    private float textSize;
    // 头像、文字
    private String avatarUrl, content, textColor;

    private Bitmap defaultAvatar, avatarBitmap;

    // 弹幕外框的右边部分、底边部分
    private float boxRight, boxBottom;
    // 头像的右边部分、底部
    private float avatarRight, avatarBottom;
    // 文字的X坐标
    private float textX;
    // Y轴基线坐标
    private int baselineY;
    // 文字上边、底边
    private float fontTop, fontBottom;
    // Y轴中心点
    private float centerY;
    // 画笔
    private Paint bgPaint = new Paint(), avatarPaint = new Paint(), textPaint = new Paint();
    // 文字宽度
    private int textWidth;

    private Map<String, Object> extras;

    public AvatarTextDrawer(Context context) {
        textGap = context.getResources().getDimension(R.dimen.text_size_13);
        avatarWidth = context.getResources().getDimension(R.dimen.dp_30);
        padding = context.getResources().getDimension(R.dimen.dp_20);
        textSize = context.getResources().getDimension(R.dimen.text_size_10);
        defaultAvatar = BitmapCache.toAvatarBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        extras = new HashMap<>(4);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // The tag replaces the constructor's empty map. A null tag or empty content returns early
        // and leaves the danmaku's previous size unchanged.
        extras = (Map<String, Object>) danmaku.tag;
        if (extras == null) return;
        content = (String) extras.get("content");
        avatarUrl = (String) extras.get("avatar");
        textColor = (String) extras.get("textColor");

        if (TextUtils.isEmpty(content)) return;

        paint.setTextSize(textSize);
        // The width must match boxRight - left in drawDanmaku: text width plus padding, gap and
        // avatar width. The height is just padding, so the box is padding tall.
        danmaku.paintWidth = paint.measureText(content) + padding + textGap + avatarWidth;
        danmaku.paintHeight = padding;
    }

    @Override
    public void clearCaches() {
        extras = null;
        if (defaultAvatar != null) {
            // The default avatar is not rebuilt after this, so later draws with no cached avatar
            // skip the image.
            defaultAvatar.recycle();
        }
        avatarBitmap = null;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread,
            master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig disp) {
        Map<String, Object> tagExtras = (Map<String, Object>) danmaku.tag;
        if (tagExtras == null) return;
        String content = (String) tagExtras.get("content");
        String avatarUrl = (String) tagExtras.get("avatar");
        String textColor = (String) tagExtras.get("textColor");
        // Drawing needs both content and textColor, while measure checks only content.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(textColor)) {
            textPaint.setTextSize(textSize);
            textWidth = (int) textPaint.measureText(content);
            bgPaint.setColor(Color.parseColor("#ffffff"));
            boxRight = left + padding + textWidth + textGap + avatarWidth;
            boxBottom = top + padding;

            // The corner radius equals padding, which is also the box height.
            canvas.drawRoundRect(new RectF(left, top, boxRight, boxBottom), padding, padding, bgPaint);
            /** 画头像 */
            avatarRight = left + padding;
            avatarBottom = top + padding;
            // An entry missing from the shared cache falls back to defaultAvatar.
            avatarBitmap = BitmapCache.cache.get(avatarUrl);
            if (avatarBitmap == null) avatarBitmap = defaultAvatar;
            // This guards against drawing the default after clearCaches has recycled it.
            if (!avatarBitmap.isRecycled()) {
                canvas.drawBitmap(avatarBitmap, null, new RectF(left, top, avatarRight, avatarBottom), avatarPaint);
            }

            /** 画文字 */
            textPaint.setTextSize(textSize);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            textPaint.setColor(Color.parseColor(textColor));
            textX = left + padding + textGap;
            fontTop = textPaint.getFontMetrics().top;
            fontBottom = textPaint.getFontMetrics().bottom;
            centerY = top + (padding / 2f);
            // Places the baseline so the font's top-to-bottom span is centred on centerY. For
            // example, with top = -12 and bottom = 4, baseline = centerY + 6 - 2 = centerY + 4.
            baselineY = (int) (centerY - (fontTop / 2) - (fontBottom / 2));
            canvas.drawText(content, textX, baselineY, textPaint);
        }
    }
}
