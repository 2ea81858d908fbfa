/*
 * Empty Activity that runs only the platform onCreate and sets no layout; it holds references
 * typed to the recommend, classify and goods-list loaders.
 */
package com.example.qq_coupon_logic;

import android.app.Activity;
import android.os.Bundle;

import com.lf.coupon.logic.classify.RecommendLoader;

public class MainActivity extends Activity {
	
	RecommendLoader	   recommendloader;
	com.lf.coupon.logic.classify.AllClassifyLoader loader;
	com.lf.coupon.logic.goods.GoodsListLoader goodsLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
