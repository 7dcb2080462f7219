/*
 * Draws a pie wedge filled with a bitmap, centered in the view and applied as a clamped shader.
 * The wedge starts at 90°, straight down on screen, and sweeps sweepAngle degrees clockwise.
 * updateShader runs from both onSizeChanged and setBmp, so whichever comes last positions the
 * shader for the current size.
 */
package com.music.hero.volume.master.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CbOutter extends View {

	public float viewWidth;
	public float viewHeight;
	public float sweepAngle = 0.0f;

	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final RectF bounds = new RectF();
	public Bitmap bitmap;

	public CbOutter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Centers the bitmap in the view and uses it as the fill of the arc.
	public final void updateShader() {
		final Matrix matrix = new Matrix();
		final float bw = bitmap.getWidth();
		final float bh = bitmap.getHeight();
		final RectF src = new RectF(0, 0, bw, bh);
		// Source and destination are the same size, so the mapping is a pure translation; e.g. a
		// 100x80 view and a 60x40 bitmap give (20,20,80,60).
		final RectF dst = new RectF(viewWidth / 2.0f - bw / 2.0f,
				viewHeight / 2.0f - bh / 2.0f, viewWidth / 2.0f + bw / 2.0f,
				viewHeight / 2.0f + bh / 2.0f);
		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// bounds becomes the bitmap's on-screen rectangle, which onDraw uses as the arc's oval.
		matrix.mapRect(bounds, src);
	}

	@Override
	public final void onDraw(Canvas c) {
		// useCenter true joins the arc ends to the center, giving a filled wedge rather than an
		// outline.
		c.drawArc(bounds, 90.0f, sweepAngle, true, paint);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		updateShader();
	}
	
	public void setBmp(int resource) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), resource);
		updateShader();
		invalidate();
	}

	public void setDegree(float degree) {
		this.sweepAngle = degree;
		// Clamped to 60..340, unlike setDegreePermanent, which stores any value as given.
		if (sweepAngle > 340) {
			sweepAngle = 340.0f;
		}
		if (sweepAngle < 60) {
			sweepAngle = 60.0f;
		}
		invalidate();
	}
	
	public void setDegreePermanent(float degree) {
		this.sweepAngle = degree;
		invalidate();
	}

	public void setBmp(Bitmap resource) {
		this.bitmap = resource;
		updateShader();
		invalidate();
	}
}
