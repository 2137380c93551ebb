/*
 * Shrinks pages toward their center as they move away: position 0.5 gives scale 0.5 and alpha 2 -
 * 0.5 = 1.5, and outside [-1, 1] alpha is 0.
 */
package com.fentafen.dilidili.view.transformer;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
