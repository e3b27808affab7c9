/*
 * Turns a standard SeekBar into a vertical one: measuring and sizing swap width and height,
 * drawing rotates the canvas, and touches map the finger's height to progress, with the top at the
 * maximum.
 */
package com.quarevex.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CustomSeekbar extends SeekBar {

	public CustomSeekbar(Context context) {
		super(context);
	}

	public CustomSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Measures with swapped specs, then swaps the result back, so the base bar lays out
		// horizontally in a box turned on its side.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
		Log.i("SEEK", "wid=" + getMeasuredWidth() + " Height=" + getMeasuredHeight());
	}

	protected void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Progress is the maximum minus the touch's share of the height: with max 100, height
			// 400 and y 100, 100 - 25 gives 75.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		}
		return true;
	}

}
