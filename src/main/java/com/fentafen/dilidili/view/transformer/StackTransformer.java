/*
 * Pages right of center get a translationX of -width × position (width 400 at 0.5 gives -200);
 * pages on the left keep 0.
 */
package com.fentafen.dilidili.view.transformer;

import android.view.View;

public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        float translationX = position < 0 ? 0f : -view.getWidth() * position;
        view.setTranslationX(translationX);
    }
}
