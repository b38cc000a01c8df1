/*
 * Answers a page's request for a file through an older-style openFileChooser method. The
 * onShowFileChooser override wraps the page's array callback so that a single Uri comes back as a
 * one-element array, and null stays null. The accept types are joined with commas and the capture
 * flag is passed as text.
 */
package com.galtaria.shop.baobao.customer;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CoustomerWebChromeClient extends WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The callback is answered at once with null, so a page request through this client gets
        // no file.
        uploadMsg.onReceiveValue(null);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                // Wrapping the Uri as a one-element array adapts the single-Uri callback to the
                // array form the WebView expects.
                filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
            }
        }, TextUtils.join(",", fileChooserParams.getAcceptTypes()), String.valueOf(fileChooserParams.isCaptureEnabled()));
        // Returning true tells the WebView that this client owns the request and will call
        // filePathCallback.
        return true;
    }
}
