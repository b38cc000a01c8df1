/*
 * Checks that a QQ space share opens the system share sheet and that the sheet's result reaches
 * BaseUiListener, seen through its log lines.
 */
package com.galtaria.shop.baobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQSpaceShareTest {

    /**
     * BaseUiListener logs under this same tag, so the last item for the tag is its latest message.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BaseUiListener");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void shareGoesToShareSheetAndItsResultReachesTheListener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        QQSpaceShare share = QQSpaceShare.getInstance(activity);

        // shareToQQSpace returns true once the share is started. The title becomes the subject,
        // and the summary and link are joined by a newline as the text.
        assertTrue(share.shareToQQSpace(activity, "宝宝", "好货", "http://www.shop-portal.example:8080/shop/mshop/goods/9", null));
        ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, sheet.intent.getAction());
        Intent send = sheet.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("宝宝", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("好货\nhttp://www.shop-portal.example:8080/shop/mshop/goods/9", send.getStringExtra(Intent.EXTRA_TEXT));
        // The result must be passed back with the request code the sheet was started with.
        // RESULT_OK ends in onComplete.
        share.onActivityResult(sheet.requestCode, Activity.RESULT_OK, null);
        assertTrue(lastLog().startsWith("share done"));

        share.shareToQQSpace(activity, "宝宝", "好货", "http://www.shop-portal.example:8080/shop/mshop/goods/9", null);
        // Any result other than RESULT_OK, here RESULT_CANCELED, ends in onCancel.
        share.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("share cancelled", lastLog());
    }
}
