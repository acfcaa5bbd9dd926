package com.pelridor.xchat_framework.util.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * Builds one styled text from pieces: each piece is a map made by textItem or clickableItem, and
 * build joins them in list order. Clickable pieces need LinkMovementMethod on the TextView.
 */
public class SpanBuilder {

    private static final String KEY_TEXT = "text";
    private static final String KEY_COLOR = "color";
    private static final String KEY_CLICK = "click";

    /**
     * Called when its piece of text is tapped. The tag is kept for the subclass.
     */
    public abstract static class ClickableSpanItem {

        protected final Object tag;

        public ClickableSpanItem(Object tag) {
            this.tag = tag;
        }

        public abstract void onSpanClick();
    }

    public static HashMap<String, Object> textItem(String text, int color) {
        HashMap<String, Object> item = new HashMap<>();
        item.put(KEY_TEXT, text);
        item.put(KEY_COLOR, color);
        return item;
    }

    public static HashMap<String, Object> clickableItem(String text, int color, ClickableSpanItem click) {
        HashMap<String, Object> item = textItem(text, color);
        item.put(KEY_CLICK, click);
        return item;
    }

    public static CharSequence build(List<HashMap<String, Object>> items) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (HashMap<String, Object> item : items) {
            String text = (String) item.get(KEY_TEXT);
            if (text == null || text.isEmpty()) {
                continue;
            }
            final int color = (Integer) item.get(KEY_COLOR);
            final ClickableSpanItem click = (ClickableSpanItem) item.get(KEY_CLICK);
            int start = sb.length();
            sb.append(text);
            int end = sb.length();
            sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (click != null) {
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        click.onSpanClick();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the piece's own colour and draws no underline.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }
}
