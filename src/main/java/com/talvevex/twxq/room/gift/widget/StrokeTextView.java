/*
 * Draws outlined text by painting it twice: first in the stroke color with a 5 px FILL_AND_STROKE
 * paint, then in the fill color with zero stroke width on top. Colors come from constructor
 * arguments or from the StrokeTextView styleable. Each pass writes the color both to TextView's
 * mCurTextColor field through reflection and to the paint.
 */
package com.talvevex.twxq.room.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelridor.erban.R;

import java.lang.reflect.Field;

/**
 * 礼物界面数字特效描边TextView
 */
public class StrokeTextView extends AppCompatTextView {
	
	private boolean strokeEnabled = true;
	
	TextPaint textPaint;
	int fillColor;
	int strokeColor;
	
	public StrokeTextView(Context c, int strokeColor, int fillColor) {
		super(c);

		textPaint = this.getPaint();
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}
	
	public StrokeTextView(Context c, AttributeSet attributeSet) {
		super(c, attributeSet);
		
		textPaint = this.getPaint();

		// Styleable index 0 is read as the fill color and index 1 as the stroke color, each
		// falling back to 0xffffff when the attribute is absent.
		TypedArray a = c.obtainStyledAttributes(attributeSet, R.styleable.StrokeTextView);
		fillColor = a.getColor(0, 0xffffff);
		strokeColor = a.getColor(1, 0xffffff);
		a.recycle();
	}
	
	public StrokeTextView(Context c, AttributeSet attributeSet, int defStyle, int strokeColor, int fillColor) {
		super(c, attributeSet, defStyle);
		
		textPaint = this.getPaint();
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke pass must come first so that the fill pass covers its inner half. The color
		// is forced before each super.onDraw because TextView applies mCurTextColor to the paint
		// while it draws.
		if( strokeEnabled ) {
			setTextColorUseReflection(strokeColor);
			textPaint.setStrokeWidth(5);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			super.onDraw(canvas);
			
			setTextColorUseReflection(fillColor);
			textPaint.setStrokeWidth(0);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		
		// Runs in both cases: as the fill pass when stroking, or as the only pass when
		// strokeEnabled is false.
		super.onDraw(canvas);
	}
	
	/**
	 * Reflection failures are only printed, and the paint color is still set afterwards.
	 */
	private void setTextColorUseReflection(int color) {
		Field textColor;
		try {
		    textColor = TextView.class.getDeclaredField("mCurTextColor");
		    textColor.setAccessible(true);
		    textColor.set(this, color);
		    textColor.setAccessible(false);
	    } catch (NoSuchFieldException e) {
		    e.printStackTrace();
	    } catch (IllegalArgumentException e) {
		    e.printStackTrace();
	    } catch (IllegalAccessException e) {
		    e.printStackTrace();
	    }
		textPaint.setColor(color);
	}
}
