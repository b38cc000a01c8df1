/*
 * Keeps one process-wide instance wrapping the SDK's Tencent object, used to share a link with a
 * title, summary and images. getInstance creates it on first use with that call's Context.
 * onActivityResult forwards activity results to the SDK instance.
 */
package com.galtaria.shop.baobao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QQSpaceShare {

	private static QQSpaceShare mInstance = null;
	private Tencent mTencent;

	private String APP_ID = "";


	private QQSpaceShare(Context context) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(APP_ID, context);
		}
	}

	/**
	 * Only the first caller's Context reaches the SDK; later Context arguments are ignored.
	 */
	public static QQSpaceShare getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new QQSpaceShare(context);
		}
		return mInstance;
	}

	/**
	 * Returns false when no SDK object exists or the call throws. true only means the request was
	 * handed to the SDK, and the outcome goes to BaseUiListener.
	 */
	public boolean shareToQQSpace(Activity active, String title, String summary,
			String url, ArrayList<String> showImg) {
		boolean result = true;
		try {
			if (mInstance != null && mTencent != null) {
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", title);
				params.putString("summary", summary);
				params.putString("targetUrl", url);
				// The image list is passed as given, so null or empty lists reach the SDK
				// unchanged.
				params.putStringArrayList("imageUrl", showImg);
				mTencent.shareToQzone(active, params, new BaseUiListener());
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
}
