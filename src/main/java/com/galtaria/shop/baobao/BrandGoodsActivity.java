/*
 * Shows the page given in its DstUrl extra by reusing the inherited web screen unchanged.
 */
package com.galtaria.shop.baobao;

public class BrandGoodsActivity extends CommonWebActivity {
}
