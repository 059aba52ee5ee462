/*
 * Draws the ImageView's picture clipped by a mask bitmap that the subclass supplies. onDraw
 * renders the image into an offscreen layer and then draws the mask over it with DST_IN, so only
 * pixels under opaque parts of the mask remain. The mask is built on the first draw at a nonzero
 * size, and onSizeChanged drops it so the next draw rebuilds it for the new size.
 */
package com.renlarel.ilife.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按 createMask() 给出的遮罩形状显示图片（DST_IN：只保留遮罩不透明处的图片）。
 * 遮罩按当前尺寸生成，尺寸改变时重建。
 */
public abstract class MaskedImage extends ImageView {
	/**
	 * Cached mask, which stays null until the first draw after construction or after a size
	 * change.
	 */
	private Bitmap mask;
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MaskedImage(Context context) {
		super(context);
		init();
	}

	public MaskedImage(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public MaskedImage(Context context, AttributeSet attr, int defaultStyle) {
		super(context, attr, defaultStyle);
		init();
	}

	private void init() {
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	/**
	 * onDraw calls this only when width and height are both nonzero. The bitmap is drawn at 0,0
	 * without scaling, so it should match the view's current size.
	 */
	public abstract Bitmap createMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mask = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// createMask() 需要非零尺寸
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		if (mask == null) {
			mask = createMask();
		}
		// The layer keeps the image separate, so DST_IN masks only this view's drawing and not
		// what is already on the canvas beneath it.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		canvas.restoreToCount(layer);
	}
}
