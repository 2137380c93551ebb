/*
 * Turns pages like cube faces: rotationY is -90° per unit of position, so 0.5 gives -45°, hinged
 * at the top on the edge nearest the center.
 */
package com.fentafen.dilidili.view.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // rotation
        float rotation = -90f * position;
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0f);
        view.setRotationY(rotation);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
