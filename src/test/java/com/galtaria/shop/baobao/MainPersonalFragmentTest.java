/*
 * Tests the "my" tab's link routing and its avatar upload. A picked image is not handed to the
 * page's file request at once. Instead its path is kept in default SharedPreferences under
 * choosingFile. Once the page finishes loading, the tab clicks the page's file input again and
 * answers that second request with the kept file. Too-large, cancelled or unresolvable picks keep
 * nothing. Each test starts a fresh activity on the my tab.
 */
package com.galtaria.shop.baobao;

import static com.galtaria.shop.baobao.MainActivityTest.SITE;
import static com.galtaria.shop.baobao.MainActivityTest.showTab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPersonalFragmentTest {
    /**
     * Loading this javascript: URL makes the page click its own element with the id headfile,
     * which reopens the file request.
     */
    private static final String CLICK_HEADFILE = "javascript:$('#headfile').click()";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;
    private SharedPreferences prefs;
    /**
     * Each value given to the file callback is added here in call order, so that a later answer
     * sits behind earlier ones.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    /** What the WebView hands to the chrome client when the page's file input asks for a file. */
    private final WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[] { "image/*" }; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    };

    @Before
    public void showMyTab() {
        controller = showTab(R.id.tab_my);
        activity = controller.get();
        web = (WebView) activity.findViewById(R.id.webViewPersonal);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void askForFile() {
        // This calls the chrome client the fragment set on the WebView, as the WebView does when
        // the page's file input is used.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) { answers.add(value); }
        }, params);
    }

    /** The page asks for a file with nothing kept: the image chooser opens, and the user answers it. */
    private void pick(int resultCode, Uri picked) {
        // Clearing first makes index 0 the answer to this request alone.
        answers.clear();
        askForFile();
        // With nothing kept, the request opens a system chooser that wraps an image-picking
        // intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The picked Uri goes back as the result data, so cancelled and accepted picks take the
        // same path.
        shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(picked));
        assertEquals(1, answers.size());
        // The page's first request is answered with null right away. The pick itself is only kept.
        assertNull(answers.get(0));
    }

    /**
     * The file's size is all that matters, so setLength makes a file of exactly size bytes without
     * writing content.
     */
    private File file(String name, int size) throws Exception {
        File file = folder.newFile(name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    private void pageLoaded() {
        // This reports that the my page finished loading. That is the moment a kept file is acted
        // on.
        shadowOf(web).getWebViewClient().onPageFinished(web, SITE + "my");
    }

    @Test
    public void loginMyAndLogoutStayInTabOthersOpenAWebScreen() {
        assertEquals(SITE + "my", shadowOf(web).getLastLoadedUrl());
        // Login, the my page with a query, and logout all load inside the tab.
        for (String page : new String[] { "login", "my?tab=2", "logout" }) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + page);
            assertEquals(SITE + page, shadowOf(web).getLastLoadedUrl());
        }
        // A null here means none of those links started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Any other site link, such as reg, opens CommonWebActivity with the link in DstUrl.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "reg");
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(SITE + "reg", it.getStringExtra("DstUrl"));

        // Pausing and resuming the activity reloads the my page, in place of the reg link that was
        // loaded elsewhere.
        controller.pause().resume();
        assertEquals(SITE + "my", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void moreButtonOpensMoreScreen() {
        // The title's More button opens MoreActivity.
        activity.findViewById(R.id.titleMyMore).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedAvatarIsKeptThenUploadedWhenThePageReloads() throws Exception {
        // 100 * 1024 bytes is exactly 102400, the largest size still accepted.
        File avatar = file("avatar.png", 100 * 1024);
        pick(Activity.RESULT_OK, Uri.fromFile(avatar));
        assertEquals("file://" + avatar.getPath(), prefs.getString("choosingFile", null));

        pageLoaded();
        // After the load, the kept file makes the tab click the page's file input.
        assertEquals(CLICK_HEADFILE, shadowOf(web).getLastLoadedUrl());

        askForFile();
        // The second request gets the kept file, at index 1 behind pick's null, and that uses up
        // the kept entry.
        assertArrayEquals(new Uri[] { Uri.parse("file://" + avatar.getPath()) }, answers.get(1));
        assertNull(prefs.getString("choosingFile", null));
    }

    @Test
    public void avatarFromGalleryOver100KIsRefused() throws Exception {
        // 102401 bytes is one byte over the limit.
        File avatar = file("big.png", 100 * 1024 + 1);
        // A gallery content Uri is turned into a path through the MediaStore DATA column of the
        // cursor registered here.
        Uri picked = Uri.parse("content://gallery/images/5");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.DATA));
        cursor.setResults(new Object[][] { { avatar.getPath() } });
        shadowOf(activity.getContentResolver()).setCursor(picked, cursor);
        pick(Activity.RESULT_OK, picked);
        // The size is not checked at pick time. The path is kept like any other.
        assertEquals("file://" + avatar.getPath(), prefs.getString("choosingFile", null));

        pageLoaded();
        // The size is checked on page load. A file over the limit raises this toast, the my page
        // is loaded again instead of the click, and the kept entry is dropped.
        assertEquals("图像大小不可超过100K", ShadowToast.getTextOfLatestToast());
        assertEquals(SITE + "my", shadowOf(web).getLastLoadedUrl());
        assertNull(prefs.getString("choosingFile", null));
    }

    @Test
    public void cancelledOrUnreadablePickKeepsNothing() {
        // A cancelled pick keeps nothing.
        pick(Activity.RESULT_CANCELED, null);
        assertNull(prefs.getString("choosingFile", null));

        Uri noRow = Uri.parse("content://gallery/images/6");
        RoboCursor empty = new RoboCursor();
        empty.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.DATA));
        // This cursor has the DATA column but no rows, so the Uri resolves to no path.
        empty.setResults(new Object[0][]);
        shadowOf(activity.getContentResolver()).setCursor(noRow, empty);
        // The second Uri's authority has no cursor registered, so it resolves to nothing either.
        for (Uri picked : new Uri[] { noRow, Uri.parse("content://nowhere/images/7") }) {
            pick(Activity.RESULT_OK, picked);
            assertNull(prefs.getString("choosingFile", null));
        }
        // The cursor that was read must be closed even when it gave no row.
        assertTrue(empty.isClosed());
    }
}
