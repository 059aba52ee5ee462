/*
 * Draws a circular progress ring with a centered time string and a clock icon. Colors, ring width,
 * text size, max, progress and thumb size are read from the windows styleable by attribute index,
 * with fallbacks when unset. Each onDraw paints, in order, a white disc, the background ring, the
 * progress arc starting at twelve o'clock, the text and then the icon. setProgress updates the
 * stored values and schedules a redraw.
 */
package com.renlarel.ilife.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.renlarel.ilife.R;

@SuppressLint("HandlerLeak")
public class CycleView extends View {
	/**
	 * 外圈的粗细
	 */
	int circle_width;
	/**
	 * 画笔
	 */
	Paint mPaint, bgPaint;
	int progress = 10;
	int max_int, background_int, progress_int, textColor_int,
			thumbSize_int;
	float textSize_float;
	Drawable thumb_double;
	int start_degree = -90;
	String strTime = "00:00:00";
	RectF oval;

	public CycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitResources(context, attrs);
	}

	private void InitResources(Context context, AttributeSet attrs) {

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.windows);

		background_int = a.getColor(0, 0xff87cfe8);
		progress_int = a.getColor(1, 0xffabd800);
		circle_width = a.getInt(9, 7);
		textColor_int = a.getColor(3, 0xffada1de);
		textSize_float = a.getDimension(4, 50f);
		max_int = a.getInt(5, 100);
		progress = a.getInt(6, 0);
		thumb_double = a.getDrawable(7);
		thumbSize_int = a.getInt(8, 30);

		a.recycle();

		// Without a thumb drawable, builds one: a square bitmap of thumbSize_int pixels with a
		// filled circle inset by 4 pixels. For example, 30 gives centre 15 and radius 11.
		if (thumb_double == null) {
			Bitmap bitmap = Bitmap.createBitmap(thumbSize_int, thumbSize_int,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xff68ba32);
			int r = thumbSize_int / 2;
			canvas.drawCircle(r, r, r - 4, paint);

			thumb_double = new BitmapDrawable(getResources(), bitmap);
		}

		bgPaint = new Paint();
		
		mPaint = new Paint();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawProgressView(canvas);
	}

	private void drawProgressView(Canvas canvas) {
		InitOval(canvas);
		drawBackground(canvas);
		drawProgress(canvas);
		drawProgressText(canvas);
		drawIcon(canvas);
	}

	private void InitOval(Canvas canvas) {
		// The oval is sized from the width only and cached on the first draw, so later size
		// changes don't move it. Example: width 300 and thumb 30 give centre 150, radius 135 and
		// bounds 15 to 285 on both axes, leaving half the thumb as margin.
		int centre = getWidth() / 2;
		int radius = centre - thumbSize_int / 2;
		int top = centre - radius;
		int bottom = centre + radius;

		if (oval == null)
			oval = new RectF(top, top, bottom, bottom);
	}

	/**
	 * 画进度圈外的背景区域,为填充圆形白色背景
	 */
	private void drawBackground(Canvas canvas) {

		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(getResources().getColor(R.color.white));
		// The white fill goes first so that the stroked ring below is drawn over its edge.
		canvas.drawArc(oval, start_degree, 360, false, bgPaint);
		
		mPaint.setStrokeWidth(circle_width);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setColor(background_int);
		canvas.drawArc(oval, start_degree, 360, false, mPaint);
	}

	/**
	 * 画进度文字
	 */
	private void drawProgressText(Canvas canvas) {

		mPaint.setTextSize(textSize_float);
		mPaint.setColor(textColor_int);
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.FILL);

		float u_X = (getWidth() - mPaint.measureText(strTime)) / 2;
		// 计算画笔绘制文字时的Y坐标值.
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// The baseline sits below the vertical centre by half the font's line height plus 20
		// pixels. This leaves the upper half for the icon, which is placed at a fifth of the
		// height.
		float baseline = (float) (getHeight() / 2
				+ Math.ceil(fm.descent - fm.ascent) / 2 + 20);
		canvas.drawText(strTime, u_X, baseline, mPaint);
	}
	/**
	 * 画小闹钟的icon
	 */
	private void drawIcon(Canvas canvas) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.outWidth = 8;
		opts.outHeight = 8;
		// The icon is decoded from resources again on every draw.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.clock, opts);
		canvas.drawBitmap(bmp, (getWidth() - bmp.getWidth()) / 2, getHeight() / 5, null);
	}
	/**
	 * 画进度
	 */
	private void drawProgress(Canvas canvas) {

		mPaint.setColor(progress_int);
		mPaint.setStrokeWidth(circle_width);

		float sweepAngle = 0;

		// The sweep is progress as a share of 360 degrees, drawn clockwise from start_degree: 25
		// of 100 gives 90, a quarter ring ending at three o'clock. A max of zero or less draws no
		// arc.
		if (max_int > 0)
			sweepAngle = progress * 1.0f / max_int * 360;

		canvas.drawArc(oval, start_degree, sweepAngle, false, mPaint);

		canvas.save();
	}

	/**
	 * 设置当前进度
	 */
	public synchronized void setProgress(int progress, String str) {

		// Only values above max are clamped. postInvalidate lets this method be called from a
		// thread other than the UI thread.
		this.progress = (progress > max_int) ? max_int : progress;
		this.strTime = str;
		postInvalidate();
	}

	/**
	 * 获取当前进度
	 */
	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Drawable progressDrawable = thumb_double;
		if (progressDrawable != null) {
			progressDrawable.setCallback(null);
			thumb_double = null;
		}
	}

}
