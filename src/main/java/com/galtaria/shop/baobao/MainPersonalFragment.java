package com.galtaria.shop.baobao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galtaria.shop.baobao.customer.CoustomerWebChromeClient;
import com.galtaria.shop.baobao.customer.CoustomerWebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MainPersonalFragment extends Fragment {
    private View mView = null;
    private WebView mWebView = null;
    /**
     * URL prefixes used for routing and for the reload in initWeb.
     */
    private static final String MyUrl =  "http://www.shop-portal.example:8080/shop/mshop/my";
    private static final String LoginUrl =  "http://www.shop-portal.example:8080/shop/mshop/login";
    private static final String LogoutUrl =  "http://www.shop-portal.example:8080/shop/mshop/logout";
    private static final String RegisterUrl =  "http://www.shop-portal.example:8080/shop/mshop/reg";
    private static final String ForgetUrl =  "http://www.shop-portal.example:8080/shop/mshop/forget";
    private static final String UploadUrl =  "http://www.shop-portal.example:8080/shop/mshop/uploadfile";
    
    
    private String choosingFile = null;
    ProgressDialog dialog = null;
    
    public static MainPersonalFragment newInstance() {
    	return new MainPersonalFragment();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		if(mView == null){
			mView = inflater.inflate(R.layout.layout_main_personal, container,false);
			initWeb();
			
			
			final ImageButton btnMyMore = (ImageButton)mView.findViewById(R.id.titleMyMore);
			btnMyMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),MoreActivity.class); 
		        	intent.putExtra("DstUrl", "http://www.shop-portal.example:8080/shop/mshop/more");
		        	startActivity(intent);
				}
			});
		}
		return mView;
	}
	
	
	/**
	 * onCreateView has already run, so mView exists; initWeb skips setup when the WebView is
	 * present and only reloads the account page.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		initWeb();
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
        // Clearing both fields makes the next onCreateView inflate again and makes initWeb rebuild
        // the WebView.
        mView = null;
        mWebView = null;
	}
	
	/**
	 * Set to true once a file has been picked in this instance; after that, onPageFinished shows
	 * size and missing-file toasts.
	 */
	private boolean isChangeImage = false;
    private SharedPreferences prefs;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    	// Only results from the picker started by openFileChooser are handled.
    	if (requestCode == FILECHOOSER_RESULTCODE)
        {
            Uri result = null;
            
            if (null != intent && resultCode == Activity.RESULT_OK) {
            	result = intent.getData();
            }
            if (mUploadMessage != null) {
            	// The pending callback is answered with null straight away; the real file reaches
            	// the page later, through the stored preference and the #headfile click.
            	mUploadMessage.onReceiveValue(null);
            
	            if (result != null) {
	                // For content URIs the file path is read from the MediaStore DATA column; if
	                // no row comes back, choosingFile stays null and null is stored.
	                if("content".equals(result.getScheme())) {	
	                	Cursor cursor = getActivity().getContentResolver().query(result,
	                			new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
	                	choosingFile = null;
	                	if (cursor != null) {
	                		if (cursor.moveToFirst()) {
	                			choosingFile = "file://" + cursor.getString(0);
	                		}
	                		cursor.close();
	                	}
	                } else {
	                	choosingFile = "file://" + result.getPath();
	                }
	                
	                // commit() writes synchronously, so the preference is in place before the next
	                // page-finished check reads it.
	                prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                	SharedPreferences.Editor editor = prefs.edit();
                	editor.putString("choosingFile", choosingFile);
                	editor.commit();

                	isChangeImage = true;
                	
            }

            // Dropped so that a later result cannot answer an already consumed callback.
            mUploadMessage = null;
            }

        }

    }
    
    /**
     * Request code shared by every picker launch and checked in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;

    public void initWeb(){
    	// Setup runs only once per WebView instance; the reload below runs on every call.
    	if(mWebView == null) {
	        mWebView = (WebView)mView.findViewById(R.id.webViewPersonal);
	        
	        mWebView.getSettings().setJavaScriptEnabled(true);
	        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	
	        mWebView.getSettings().setAllowFileAccess(true);
	        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
	
	        // Turns off WebView's storage of passwords and form data on the account page.
	        mWebView.getSettings().setSavePassword(false);
	        mWebView.getSettings().setSaveFormData(false);
	
	        mWebView.setWebChromeClient(new CoustomerWebChromeClient(){        	
	            // These variants start a picker right away; the one-argument form limits it to
	            // images, and the two-argument form allows any type.
	            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
	                mUploadMessage = uploadMsg;
	                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	                i.addCategory(Intent.CATEGORY_OPENABLE);
	                i.setType("image/*");
	                startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);
	            }
	
	            public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
	                mUploadMessage = uploadMsg;  
	                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	                i.addCategory(Intent.CATEGORY_OPENABLE);
	                i.setType("*/*");
	                startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
	            }
	
	            @Override
	            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
	            	// If a path is already stored, it is delivered immediately and cleared;
	            	// otherwise an image picker is started, and its result is stored for the next
	            	// page load.
	            	mUploadMessage = uploadMsg;
	            	
					prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
					choosingFile = prefs.getString("choosingFile", null);
	            	if(choosingFile != null) {
	            		
	                    mUploadMessage.onReceiveValue(Uri.parse(choosingFile));
	                    
	                	SharedPreferences.Editor editor = prefs.edit();
	                	editor.putString("choosingFile", null);
	                	editor.commit();

	            	} else {
	
	                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	                    i.addCategory(Intent.CATEGORY_OPENABLE);
	                    i.setType("image/*");
	                    startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);
	            	}
	            	
	            }       
	        });
	        
	        mWebView.setWebViewClient(new CoustomerWebViewClient(){
	        	
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            	// Only the login, account and logout pages navigate inside this WebView.
	            	if(url.startsWith(LoginUrl) || url.startsWith(MyUrl) || url.startsWith(LogoutUrl)) {
	            		mWebView.loadUrl(url);
	            	} else {
	                	Intent it = new Intent(getActivity(),CommonWebActivity.class);
	                	it.putExtra("DstUrl", url);
	                	
						startActivity(it);
	            	}
	                return true;
	            }

            	@Override
	        	public void onPageFinished(WebView view, String url){
	        		super.onPageFinished(view, url);

	        		// Reads the stored path on every finished page, so a pick made before a reload
	        		// is still picked up.
	        		prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
					choosingFile = prefs.getString("choosingFile", null);
	        
	        		if (choosingFile != null) {
	        			
		        		String strFileName = Uri.parse(choosingFile).getPath();
		        		
		        		File file = new File(strFileName);
		        		if (file.exists()) {
		    	    		FileInputStream fis = null;
							try {
								fis = new FileInputStream(file);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								if (isChangeImage) {
									Toast.makeText(view.getContext(), "您所选的文件不存在", Toast.LENGTH_SHORT).show();
								}
								return;
							}
		    	    		try {
								// The limit is 1024*100 = 102400 bytes; a 150 KB image (153600
								// bytes) is rejected, and its stored path is cleared so it is not
								// retried.
								if(fis.available() > 1024*100) {

									if (isChangeImage) {
										Toast.makeText(view.getContext(), "图像大小不可超过100K", Toast.LENGTH_SHORT).show();
									}
									SharedPreferences.Editor editor = prefs.edit();
									editor.putString("choosingFile", null);
									editor.commit();
	
									return;
								}
							} catch (IOException e) {
	
								e.printStackTrace();
							} finally {
								try {
									fis.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
		        		}
		        		// Runs the page's jQuery click on #headfile, so the upload input asks for
		        		// a file again and reaches the three-argument openFileChooser with the
		        		// stored path. This step is reached when the file is missing or its size
		        		// could not be read, as well as when it is small enough.
		        		view.loadUrl("javascript:$('#headfile').click()");	        		
		        	}
	        	};
	        });
    	}
    	// Reloads the account page each time, including after an upload, which triggers
    	// onPageFinished again.
    	if(mWebView != null) {
        	mWebView.loadUrl(MyUrl);
    	}
    }

}
