/*
 * Shows one web page full screen. onCreate inflates a layout whose WebView has the id webViewMore,
 * turns on JavaScript and loads the URL from the intent's DstUrl extra. The title's back button
 * closes the screen. Subclasses reuse all of this, either as plain launch targets or by setting
 * DstUrl before calling onCreate.
 */
package com.galtaria.shop.baobao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CommonWebActivity extends Activity {

	WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_main_more);

        webView = (WebView) findViewById(R.id.webViewMore);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page follows inside this WebView, so they don't
        // leave for another app.
        webView.setWebViewClient(new WebViewClient());
        // DstUrl must be in the intent before onCreate runs. Subclasses that set it themselves do
        // so before calling super.
        webView.loadUrl(getIntent().getStringExtra("DstUrl"));
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This closes the screen even when the WebView has history to go back through.
				CommonWebActivity.this.finish();
			}
		});
    }
}
