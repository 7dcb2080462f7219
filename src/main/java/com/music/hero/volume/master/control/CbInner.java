/*
 * A rotary knob view: it draws a bitmap turned by degree about its own center, inside a square
 * whose side is the bitmap's diagonal so the image fits at any angle. A touch-down records the
 * finger's angle around the square's center. Each move adds the change in that angle to degree and
 * clamps it to 40..320. If a listener is set, the move also copies the indexed inner knob's degree
 * to the matching outer knob and passes degree/360 as a level to KnobPanel.applyLevel. Every size
 * stays zero until a bitmap is set through setBmp.
 */
package com.music.hero.volume.master.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.music.hero.SecurityFallback;

public class CbInner extends View {
	
	public Bitmap bitmap;
	public OnChangeListener listener;
	
	public float degree = 0;
	public float touchX;
	public float lastAngle;
	public float centerX, centerY, offsetX, offsetY;
	public int bitmapWidth, bitmapHeight;
	public float halfWidth, halfHeight;
	public double diagonal;
	
	public final Paint paint = new Paint();
	public PaintFlagsDrawFilter drawFilter;

	public CbInner(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateGeometry();
	}

	// Angle in degrees of (x, y) around the pivot, measured from the positive x axis.
	public static float angleBetween(float pivotX, float pivotY, float x, float y) {
		final float deltaX = x - pivotX;
		final float deltaY = y - pivotY;
		double rad = 0;
		if (deltaX != 0) {
			final float slope = Math.abs(deltaY / deltaX);
			// Screen y grows downward, so angles increase clockwise; e.g. pivot (0,0) and point
			// (1,-1) give 2π − π/4, i.e. 315°.
			if (deltaX > 0) {
				if (deltaY >= 0) {
					rad = Math.atan(slope);
				} else {
					rad = (2 * Math.PI) - Math.atan(slope);
				}
			} else {
				if (deltaY >= 0) {
					rad = Math.PI - Math.atan(slope);
				} else {
					rad = Math.PI + Math.atan(slope);
				}
			}

		} else {
			// A point straight above or on the pivot yields -90 rather than 270.
			if (deltaY > 0) {
				rad = Math.PI / 2;
			} else {
				rad = -Math.PI / 2;
			}
		}
		return (float) (rad * 180 / Math.PI);
	}

	public final void updateGeometry() {
		// Does nothing until a bitmap exists, as during construction.
		if (bitmap == null) return;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		// Example: a 30x40 bitmap gives a diagonal of 50, a center of (25,25) and offsets of 10
		// and 5.
		diagonal = Math.sqrt(bitmapWidth * bitmapWidth + bitmapHeight * bitmapHeight);
		centerX = centerY = (float) (diagonal / 2.0);
		halfWidth = bitmapWidth / 2.0f;
		halfHeight = bitmapHeight / 2.0f;
		offsetX = (float) (diagonal - bitmapWidth) / 2;
		offsetY = (float) (diagonal - bitmapHeight) / 2;
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		final Matrix matrix = new Matrix();
		// Rotates about the bitmap's own center, then shifts by the offsets so that center lands
		// on the view center: (15,20)+(10,5)=(25,25).
		matrix.setTranslate(halfWidth, halfHeight);
		matrix.preRotate(degree);
		matrix.preTranslate(-halfWidth, -halfHeight);
		matrix.postTranslate(offsetX, offsetY);
		canvas.setDrawFilter(drawFilter);
		canvas.drawBitmap(bitmap, matrix, paint);
		super.onDraw(canvas);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are ignored; the view is always a square of the truncated diagonal.
		setMeasuredDimension((int) diagonal, (int) diagonal);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			touchX = event.getX();
			final float touchY = event.getY();
			final float angle = angleBetween(centerX, centerY, touchX, touchY);
			float delta = angle - lastAngle;
			// Unwrap the step across the 0/360 boundary
			if (delta < -270) {
				// Example: lastAngle 350 and angle 5 give -345, unwrapped to +15.
				delta = delta + 360;
			}
			if (delta > 270) {
				delta = delta - 360;
			}
			degree = degree + delta;
			if (degree > 320) {
				degree = 320.0f;
			}
			if (degree < 40) {
				degree = 40.0f;
			}
			if (listener != null) {
				// The listener must be a KnobChangeListener, or this cast throws.
				final KnobChangeListener changeListener = (KnobChangeListener) listener;
				final KnobPanel panel = changeListener.panel;
				final int index = changeListener.index;
				final float knobDegree = panel.innerKnobs[index].getDegree();
				panel.outerKnobs[index].setDegree(knobDegree);
				// Example: a degree of 180 gives a level of 0.5; the 40..320 clamp keeps the level
				// between about 0.11 and 0.89.
				final float level = knobDegree / 360.0f;
				try {
					KnobPanel.applyLevel(panel, index, level);
				} catch (SecurityException e) {
					// A SecurityException from applying the level is handed to SecurityFallback
					// rather than ending the touch handling.
					SecurityFallback.handleSecurityException(panel.getContext());
				}
			}
			// Storing this angle makes the next move add only the step since this event.
			lastAngle = angle;
			postInvalidate();
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			touchX = event.getX();
			final float touchY = event.getY();
			// Only the starting angle is recorded, so a bare tap never changes degree.
			lastAngle = angleBetween(centerX, centerY, touchX, touchY);
			break;
		}
		}
		return true;
	}

	public void setBmp(int resource) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), resource);
		updateGeometry();
		postInvalidate();
	}
	
	public void setBmp(Bitmap resource) {
		this.bitmap = resource;
		updateGeometry();
		postInvalidate();
	}
	
	public void setDegree(float degree) {
		this.degree = degree;
		if (this.degree > 320) {
			this.degree = 320.0f;
		}
		if (this.degree < 40) {
			this.degree = 40.0f;
		}
		postInvalidate();
	}
	
	public float getDegree() {
		return degree;
	}
	
	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	public static interface OnChangeListener {
	}
}
