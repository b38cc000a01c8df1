/*
 * Hosts the shop home page in a WebView, plus a category entry and a keyword search box above it.
 * onCreateView inflates the layout once, calls initWeb, and wires two click listeners: one opens
 * CategoryActivity, and the other builds a search URL from the typed text and opens it in
 * CommonWebActivity. initWeb blocks network images and shows a progress dialog during the first
 * load, then unblocks images and dismisses the dialog when a page finishes. Links are routed by
 * URL prefix either back into this WebView or to brand, category, goods or generic web activities,
 * each receiving the URL as "DstUrl". onDetach clears the cached views.
 */
package com.galtaria.shop.baobao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galtaria.shop.baobao.customer.CoustomerWebChromeClient;
import com.galtaria.shop.baobao.customer.CoustomerWebViewClient;

public class MainHomeFragment extends Fragment {
    private View mView = null;
    
    private WebView mWebView = null;
    
    ProgressDialog dialog = null;
    
   
    public static MainHomeFragment newInstance() {
    	return new MainHomeFragment();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		if(mView == null){
			mView = inflater.inflate(R.layout.layout_main_home, container,false);
			initWeb();
	        // Listeners are attached only on first inflation; a cached mView keeps the listeners
	        // it already has.
	        LinearLayout llCategory = (LinearLayout)mView.findViewById(R.id.home_category_layout);
	        llCategory.setClickable(true);
	        llCategory.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(getActivity(), CategoryActivity.class);
					startActivity(it);
				}
	        });
			
	        RelativeLayout llFind = (RelativeLayout)mView.findViewById(R.id.to_message_layout);
	        llFind.setClickable(true);
	        llFind.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The box is looked up on each click, so the current text is read at the
					// moment of the tap.
					AutoCompleteTextView keyView = (AutoCompleteTextView) mView.findViewById(R.id.homeActivity_autoComplete);
					String strKey = keyView.getText().toString();
					// All spaces are removed, so "a b" becomes "ab" (length 2, searched) while "a
					// " becomes "a" (length 1, ignored).
					strKey = strKey.replace(" ", "");
					
					if(2 <= strKey.length()) {
			        	// Uri.encode percent-encodes the keyword so non-ASCII text forms a valid
			        	// path segment.
			        	String strDst = "http://www.shop-portal.example:8080/shop/mshop/findgoods/" + Uri.encode(strKey);
			        	Intent it = new Intent(getActivity(), CommonWebActivity.class);
			    		it.putExtra("DstUrl", strDst);
			    		startActivity(it);					
			    	}
				}
			});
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
        mWebView = (WebView)mView.findViewById(R.id.webView);
        
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images are held back so text renders first; onPageFinished lifts the block.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        
        mWebView.setWebChromeClient(new CoustomerWebChromeClient());
        mWebView.setWebViewClient(new CoustomerWebViewClient(){
        	@Override
        	public void onPageFinished(WebView view, String url){
                // Re-enables images on each finished page so the deferred images load.
                view.getSettings().setBlockNetworkImage(false);            
                if(dialog != null)
                {
                    dialog.dismiss();
                }
        	}
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checked in order: the home prefix stays in this WebView, then brand, product and
                // goods URLs each open their own activity, and anything else goes to
                // CommonWebActivity.
                if (url.startsWith("http://www.shop-portal.example:8080/shop/mshop/home")) {
                	view.loadUrl(url);
                } else if (url.startsWith("http://www.shop-portal.example:8080/shop/mshop/brand/")){                	
                	Intent it = new Intent(getActivity(),BrandGoodsActivity.class);
                	it.putExtra("DstUrl", url);
					startActivity(it);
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
                // True means every link is handled here and WebView does not load it itself.
                return true;
            }

        });

        
        String url = "http://www.shop-portal.example:8080/shop/mshop/home";
        // The dialog is shown before loadUrl so that onPageFinished always has a dialog to dismiss
        // for this load.
        dialog = ProgressDialog.show(getActivity(), null, "努力找宝中..");
        mWebView.loadUrl(url);
    }

}
