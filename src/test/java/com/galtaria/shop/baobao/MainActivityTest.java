/*
 * Checks the main tab screen with Robolectric. The helpers start MainActivity, click tab buttons
 * and read the URL each tab's WebView last loaded. The other test classes reuse SITE and showTab.
 */
package com.galtaria.shop.baobao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This base URL ends in a slash, so each page is written as SITE plus its path.
     */
    static final String SITE = "http://www.shop-portal.example:8080/shop/mshop/";

    /** Starts the app as the launcher does and shows the tab whose button is tabId. */
    static ActivityController<MainActivity> showTab(int tabId) {
        // setup() carries the activity through create, start and resume, the way a real launch
        // does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(tabId).performClick();
        // Idling the looper runs the pending fragment commit, so the clicked tab's views exist
        // before the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static String loaded(MainActivity activity, int webViewId) {
        // This returns only what loadUrl was last given. Pages never really load under
        // Robolectric.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void startsOnHomeTabAndEachTabShowsItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is the first tab shown.
        assertEquals(SITE + "home", loaded(activity, R.id.webView));

        // Each row pairs a tab button with the id of the WebView that tab shows. Ending on home
        // checks that a tab shown a second time loads its page again.
        int[][] tabs = { { R.id.tab_earth, R.id.webViewEarth }, { R.id.tab_more, R.id.webViewMore },
                { R.id.tab_my, R.id.webViewPersonal }, { R.id.tab_home, R.id.webView } };
        String[] pages = { "grobal", "more", "my", "home" };
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i][0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SITE + pages[i], loaded(activity, tabs[i][1]));
        }
    }

    @Test
    public void aTabsPageMayFinishLoadingAfterAnotherTabIsShown() {
        int[][] tabs = { { R.id.tab_home, R.id.webView }, { R.id.tab_my, R.id.webViewPersonal } };
        for (int[] tab : tabs) {
            MainActivity activity = showTab(tab[0]).get();
            WebView web = (WebView) activity.findViewById(tab[1]);
            activity.findViewById(R.id.tab_earth).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        }
    }
}
