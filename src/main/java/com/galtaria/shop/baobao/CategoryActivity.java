/*
 * Opens the inherited web screen on the fixed category page, whatever DstUrl its starter sent or
 * left out.
 */
package com.galtaria.shop.baobao;

import android.os.Bundle;

public class CategoryActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because the parent reads DstUrl while building the
        // page. Placed after it, the screen would load the starter's URL, or null.
        getIntent().putExtra("DstUrl", "http://www.shop-portal.example:8080/shop/mshop/category");
        super.onCreate(savedInstanceState);
    }
}
