/*
 * Shows the more page in a WebView where every link loads in place. The title back button returns
 * to the more page, or finishes the activity if already there. currenturl records the last URL
 * routed through shouldOverrideUrlLoading.
 */
package com.galtaria.shop.baobao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MoreActivity extends Activity {

	WebView webView;
	/**
	 * Updated only by link taps passing through shouldOverrideUrlLoading and by the back button.
	 */
	String currenturl;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_main_more);
    	
        webView = (WebView) findViewById(R.id.webViewMore);
        webView.loadUrl("http://www.shop-portal.example:8080/shop/mshop/more");
        currenturl = "http://www.shop-portal.example:8080/shop/mshop/more";
        webView.setWebViewClient(new WebViewClient() {
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
            	currenturl = url;
                return true;
            }
        });
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	// The comparison ignores case. From any other page, one tap reloads the start page
		    	// instead of stepping through history, and a second tap finishes the activity.
		    	if(currenturl.equalsIgnoreCase("http://www.shop-portal.example:8080/shop/mshop/more") ) {
		    		MoreActivity.this.finish();
		    	} else {
		    		currenturl = "http://www.shop-portal.example:8080/shop/mshop/more";
		    		webView.loadUrl(currenturl);
		    	}
			}
		});
        

    }
}
