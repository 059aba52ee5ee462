/*
 * Produces a mask bitmap the size of the view with an opaque black ellipse touching all four
 * edges; the rest of the bitmap stays transparent, and on a square view the ellipse is a circle.
 */
package com.renlarel.ilife.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public CircularImage(Context context, AttributeSet attr, int defaultStyle) {
		super(context, attr, defaultStyle);
	}

	@Override
	public Bitmap createMask() {

		// Needs a laid-out view, since Bitmap.createBitmap throws IllegalArgumentException when
		// the width or height is zero.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.BLACK);

		float width = getWidth();
		float height = getHeight();
		canvas.drawOval(new RectF(0, 0, width, height), paint);

		return mask;
	}
}
