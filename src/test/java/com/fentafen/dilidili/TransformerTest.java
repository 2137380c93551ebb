/*
 * Checks page transformers by their effect on views. One test drives a real ViewPager through a
 * fake drag, so the pager calls CubeInTransformer itself. The other calls each remaining
 * transformer's transformPage on a bare view at chosen positions, where 0 is the centred page and
 * -1 or 1 is one page to either side. A last test only checks that WXEntryActivity survives setup.
 */
package com.fentafen.dilidili;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fentafen.dilidili.view.transformer.CubeInTransformer;
import com.fentafen.dilidili.view.transformer.CubeOutTransformer;
import com.fentafen.dilidili.view.transformer.RotateDownTransformer;
import com.fentafen.dilidili.view.transformer.RotateUpTransformer;
import com.fentafen.dilidili.view.transformer.ScaleInOutTransformer;
import com.fentafen.dilidili.view.transformer.StackTransformer;
import com.fentafen.dilidili.view.transformer.ZoomInTransformer;
import com.fentafen.dilidili.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TransformerTest {

    @Test
    public void cubeInTurnsAViewPagersPagesAsItScrolls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page is tagged with its index so the test can find it, and it serves as its own
            // key for isViewFromObject.
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setTag(position);
                container.addView(page);
                return page;
            }
        });
        pager.setPageTransformer(false, new CubeInTransformer());
        activity.setContentView(pager);
        // The pager needs a width to turn drag distance into page offsets, and at 400 pixels a
        // drag of -200 is half a page.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 300);
        // a swipe of half a page to the left
        pager.beginFakeDrag();
        pager.fakeDragBy(-200f);

        View first = pager.findViewWithTag(0);
        View second = pager.findViewWithTag(1);
        // Half a swipe puts page 0 at position -0.5 and page 1 at 0.5, so ±45 degrees means 90
        // degrees per page. Each page pivots on the shared edge, x 400 for the left page and x 0
        // for the right.
        assertEquals(45f, first.getRotationY(), 0.01f);
        assertEquals(400f, first.getPivotX(), 0.01f);
        assertEquals(-45f, second.getRotationY(), 0.01f);
        assertEquals(0f, second.getPivotX(), 0.01f);
    }

    @Test
    public void eachTransformerMovesAPageByItsRule() {
        View page = new View(Robolectric.buildActivity(Activity.class).get());
        // The same 400 by 200 view is reused, so each check reads only what the call just before
        // it is expected to set.
        page.layout(0, 0, 400, 200);

        new CubeOutTransformer().transformPage(page, -1f);
        assertEquals(-90f, page.getRotationY(), 0.01f);
        assertEquals(0f, page.getTranslationX(), 0.01f);

        new RotateDownTransformer().transformPage(page, 1f);
        assertEquals(18.75f, page.getRotation(), 0.01f);
        // Pivot y 200 is the page's bottom edge.
        assertEquals(200f, page.getPivotY(), 0.01f);

        new RotateUpTransformer().transformPage(page, 1f);
        assertEquals(-15f, page.getRotation(), 0.01f);

        new ScaleInOutTransformer().transformPage(page, 0.25f);
        // At position 0.25 the expected scale is 1 − 0.25 = 0.75, and the shift is −0.25 × 400 =
        // −100.
        assertEquals(0.75f, page.getScaleX(), 0.01f);
        assertEquals(-100f, page.getTranslationX(), 0.01f);

        new StackTransformer().transformPage(page, -0.5f);
        assertEquals(0f, page.getTranslationX(), 0.01f);
        new StackTransformer().transformPage(page, 0.5f);
        // A page at 0.5 sits 200 pixels right of centre, so the −200 shift holds it in place,
        // while a page at -0.5 is left unshifted.
        assertEquals(-200f, page.getTranslationX(), 0.01f);

        new ZoomInTransformer().transformPage(page, 0.5f);
        assertEquals(0.5f, page.getScaleY(), 0.01f);
        new ZoomInTransformer().transformPage(page, 1.5f);
        // At position 1.5, more than a page away, the page is expected to be fully transparent.
        assertEquals(0f, page.getAlpha(), 0.01f);
    }

    @Test
    public void weChatCallbackActivityStarts() {
        assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
