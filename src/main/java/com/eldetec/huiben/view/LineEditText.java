/*
 * An EditText that draws a light grey line along its bottom edge after its normal drawing.
 */
package com.eldetec.huiben.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 下方有一条线的输入框
 */

public class LineEditText extends EditText {

	private Paint mPaint;
	
	public LineEditText(Context context) {
		super(context);
		initDraw();
	}
	
	public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDraw();
	}
	
	private void initDraw() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#e6e6e6"));
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super so it sits over the background; y is getHeight()-1 to stay inside the
		// last pixel row, and the Paint's default zero stroke width gives a hairline.
		canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1 , mPaint);
	}
}
