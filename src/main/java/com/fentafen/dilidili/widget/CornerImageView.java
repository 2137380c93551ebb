/*
 * Draws an ImageView's picture inside a rounded rectangle the size of the view, with an 8 dp
 * corner radius converted to px on every draw.
 */
package com.fentafen.dilidili.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.fentafen.dilidili.system.DensityUtil;

/**
 * ImageView whose picture is clipped to a rectangle with 8dp rounded corners.
 */
public class CornerImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public CornerImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = DensityUtil.dip2px(getContext(), 8);
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// The clip is applied before super.onDraw so the picture is drawn through it; the path and
		// rectangle are reused fields that are reset on every draw.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
