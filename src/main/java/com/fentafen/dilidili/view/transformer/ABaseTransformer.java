package com.fentafen.dilidili.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers. ViewPager hands each page its position: 0 when it fills the
 * screen, -1 one page width to the left, 1 one page width to the right.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	/**
	 * Moves the page for its position; called after the paging offset is set.
	 */
	protected abstract void onTransform(View view, float position);

	/**
	 * True keeps ViewPager's own sliding of the page. False, the default, cancels that offset, so
	 * that the page stands still unless onTransform moves it.
	 */
	protected boolean isPagingEnabled() {
		return false;
	}

	@Override
	public void transformPage(View page, float position) {
		// ViewPager shifts a page by its position times its width, and this cancels that shift.
		// For example, a 400px page at position 0.5 gets -200px, so it stays where position 0
		// would put it.
		page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
		// This runs after the offset is set, so onTransform can change or add to it.
		onTransform(page, position);
	}
}
