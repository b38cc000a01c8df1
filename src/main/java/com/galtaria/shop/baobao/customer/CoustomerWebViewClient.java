/*
 * A WebViewClient that adds nothing to the platform default.
 */
package com.galtaria.shop.baobao.customer;

import android.webkit.WebViewClient;

public class CoustomerWebViewClient extends WebViewClient {
}
