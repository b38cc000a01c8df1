/*
 * Shows the shop's "more" page in a WebView inside a fragment, inflated once in onCreateView and
 * torn down in onDetach. initWeb configures the WebView, installs a client that keeps "more" links
 * in the same view and sends product, goods and all other links to separate activities under the
 * "DstUrl" extra, and then loads the page.
 */
package com.galtaria.shop.baobao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galtaria.shop.baobao.customer.CoustomerWebViewClient;

public class MainMoreFragment extends Fragment {
    /**
     * Cached root view; non-null means initWeb has already run for it.
     */
    private View mView = null;
    private WebView mWebView = null;
    
    ProgressDialog dialog = null;
    
    
    public static MainMoreFragment newInstance() {
    	return new MainMoreFragment();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		if(mView == null){
			mView = inflater.inflate(R.layout.layout_main_more, container,false);
			initWeb();
		}
		return mView;
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
        mView = null;
        mWebView = null;
	}
	
    public void initWeb(){
        mWebView = (WebView)mView.findViewById(R.id.webViewMore);
        
        // Configures only scripting, caching, file access and encoding.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        
        // Uses the stock WebChromeClient, not the custom one.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new CoustomerWebViewClient(){

        	@Override
        	public void onPageFinished(WebView view, String url){
        	    // The null check covers loads that start without a dialog being shown.
        	    if(dialog != null)
        	    {
        	        dialog.dismiss();
        	    }
        	}

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL under the "more" page reloads here; the product and goods prefixes come
                // next, and anything else opens CommonWebActivity.
                if (url.startsWith("http://www.shop-portal.example:8080/shop/mshop/more")) {
                	mWebView.loadUrl(url);
                } else if (url.startsWith("http://www.shop-portal.example:8080/shop/mshop/product/")){                	
                	Intent it = new Intent(getActivity(),CategoryGoodsActivity.class);
                	it.putExtra("DstUrl", url);
					startActivity(it);
                } else if (url.startsWith("http://www.shop-portal.example:8080/shop/mshop/goods/")){                	
                	Intent it = new Intent(getActivity(),GoodsActivity.class);
                	it.putExtra("DstUrl", url);
					startActivity(it);
                } else {                	
                	Intent it = new Intent(getActivity(),CommonWebActivity.class);
                	it.putExtra("DstUrl", url);
					startActivity(it);
                }
                // Returning true stops WebView from navigating to any URL by itself.
                return true;
            }
        });
        // The load starts without a progress dialog.
        mWebView.loadUrl("http://www.shop-portal.example:8080/shop/mshop/more");
    }

}
