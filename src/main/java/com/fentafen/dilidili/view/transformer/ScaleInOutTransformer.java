package com.fentafen.dilidili.view.transformer;

import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Scale the page down as it moves away from the center
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setPivotY(view.getHeight() / 2f);
        // Equal to 1 - |position|, pivoting on the page's outer edge. Position 0.25 gives 0.75 and
        // ±1 gives 0.
        float scale = position < 0 ? 1f + position : 1f - position;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
