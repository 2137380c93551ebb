/*
 * Cube-turn page effect: rotationY is 90° per unit of position, so -0.5 gives -45°, pivoting at
 * mid-height on the edge that faces the center page.
 */
package com.fentafen.dilidili.view.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // rotation
        float rotation = 90f * position;
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(rotation);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
