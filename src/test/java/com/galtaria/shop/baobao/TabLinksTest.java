/*
 * Checks how the home, grobal and more tabs route links their page follows. A link either loads
 * inside the tab's WebView or starts a screen that gets the link as DstUrl. It also checks the
 * home tab's category bar and search button.
 */
package com.galtaria.shop.baobao;

import static com.galtaria.shop.baobao.MainActivityTest.SITE;
import static com.galtaria.shop.baobao.MainActivityTest.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabLinksTest {
    private MainActivity activity;
    private WebView web;

    /**
     * Each call starts a fresh activity on the given tab, so no started intents are left over from
     * an earlier check.
     */
    private void show(int tabId, int webViewId) {
        activity = showTab(tabId).get();
        web = (WebView) activity.findViewById(webViewId);
    }

    /**
     * Staying means no screen was started and the WebView itself loaded the URL.
     */
    private void assertStays(String url) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    private void assertOpens(String url, Class<?> screen) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        assertOpened(screen, url);
    }

    /**
     * This takes the next started intent and checks its target class and its DstUrl. A null url
     * means the intent carried no DstUrl extra.
     */
    private void assertOpened(Class<?> screen, String url) {
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        assertEquals(url, it.getStringExtra("DstUrl"));
    }

    @Test
    public void homeTabRoutesEachLink() {
        show(R.id.tab_home, R.id.webView);
        // A home link with a query stays in the tab.
        assertStays(SITE + "home?page=2");
        // On home, brand links open BrandGoodsActivity, product links CategoryGoodsActivity, goods
        // links GoodsActivity, and any other link CommonWebActivity.
        assertOpens(SITE + "brand/7", BrandGoodsActivity.class);
        assertOpens(SITE + "product/3", CategoryGoodsActivity.class);
        assertOpens(SITE + "goods/9", GoodsActivity.class);
        assertOpens(SITE + "news/1", CommonWebActivity.class);
    }

    @Test
    public void homeCategoryBarOpensCategories() {
        show(R.id.tab_home, R.id.webView);
        activity.findViewById(R.id.home_category_layout).performClick();
        // No DstUrl is sent, because CategoryActivity sets its own page.
        assertOpened(CategoryActivity.class, null);
    }

    @Test
    public void homeSearchSendsKeyWithoutSpacesAndNeedsTwoCharacters() {
        show(R.id.tab_home, R.id.webView);
        AutoCompleteTextView key = (AutoCompleteTextView) activity.findViewById(R.id.homeActivity_autoComplete);
        // All spaces are removed, not just the ends: " bao bao " becomes "baobao", which is
        // appended to findgoods/.
        key.setText(" bao bao ");
        activity.findViewById(R.id.to_message_layout).performClick();
        assertOpened(CommonWebActivity.class, SITE + "findgoods/baobao");

        // " b " becomes "b", one character, which is under the two needed, so nothing opens.
        key.setText(" b ");
        activity.findViewById(R.id.to_message_layout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void globalTabRoutesEachLink() {
        show(R.id.tab_earth, R.id.webViewEarth);
        // The grobal page with a query stays in the tab.
        assertStays(SITE + "grobal?page=2");
        assertOpens(SITE + "product/3", CategoryGoodsActivity.class);
        assertOpens(SITE + "goods/9", GoodsActivity.class);
        // Unlike home, this tab sends brand links to CommonWebActivity.
        assertOpens(SITE + "brand/7", CommonWebActivity.class);
    }

    @Test
    public void moreTabRoutesEachLink() {
        show(R.id.tab_more, R.id.webViewMore);
        // Pages under more stay in the tab. Product and goods links open their screens, and brand
        // links go to CommonWebActivity.
        assertStays(SITE + "more/about");
        assertOpens(SITE + "product/3", CategoryGoodsActivity.class);
        assertOpens(SITE + "goods/9", GoodsActivity.class);
        assertOpens(SITE + "brand/7", CommonWebActivity.class);
    }
}
