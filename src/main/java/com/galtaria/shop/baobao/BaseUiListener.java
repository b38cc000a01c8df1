/*
 * Logs under the tag BaseUiListener how a share ended: "share done" with the response on
 * completion, or "share cancelled" on cancel.
 */
package com.galtaria.shop.baobao;

import android.util.Log;

import com.tencent.tauth.IUiListener;

public class BaseUiListener implements IUiListener {
	private static final String TAG = "BaseUiListener";

	@Override
	public void onComplete(Object response) {
		Log.i(TAG, "share done: " + response);
	}

	@Override
	public void onCancel() {
		Log.i(TAG, "share cancelled");
	}
}
