/*
 * Starts each web screen alone, the way the app starts it, and checks which page it loads and what
 * its back button does. MoreActivity differs from the rest: it loads links in place and steps back
 * through them before closing.
 */
package com.galtaria.shop.baobao;

import static com.galtaria.shop.baobao.MainActivityTest.SITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /** Starts a screen with the intent the app sends it. */
    private static Activity open(Class<? extends Activity> screen, String dstUrl) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (dstUrl != null) {
            it.putExtra("DstUrl", dstUrl);
        }
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    private static WebView web(Activity screen) {
        // Every one of these screens uses the layout whose WebView id is webViewMore.
        return (WebView) screen.findViewById(R.id.webViewMore);
    }

    @Test
    public void moreScreenOpensLinksInPlaceAndBackReturnsToMoreThenCloses() {
        Activity more = open(MoreActivity.class, SITE + "more");
        WebView web = web(more);
        assertEquals(SITE + "more", shadowOf(web).getLastLoadedUrl());

        // A followed link loads in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "about");
        assertEquals(SITE + "about", shadowOf(web).getLastLoadedUrl());

        // The first back goes back one page in the WebView history, from about to more, and the
        // screen stays open.
        more.findViewById(R.id.titleBack).performClick();
        assertEquals(SITE + "more", shadowOf(web).getLastLoadedUrl());
        assertFalse(more.isFinishing());

        // With no history left, back closes the screen.
        more.findViewById(R.id.titleBack).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void linkScreensShowTheirPageAndBackCloses() {
        // Each pair is a screen class and the link the app would send it. Each screen loads its
        // link and closes on back.
        Object[][] screens = { { CommonWebActivity.class, SITE + "news/1" }, { GoodsActivity.class, SITE + "goods/9" },
                { CategoryGoodsActivity.class, SITE + "product/3" }, { BrandGoodsActivity.class, SITE + "brand/7" } };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity page = open((Class<? extends Activity>) screen[0], (String) screen[1]);
            assertEquals(screen[1], shadowOf(web(page)).getLastLoadedUrl());
            page.findViewById(R.id.titleBack).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void categoryScreenShowsCategories() {
        // Started with no DstUrl, this screen still loads SITE plus category.
        assertEquals(SITE + "category", shadowOf(web(open(CategoryActivity.class, null))).getLastLoadedUrl());
    }
}
