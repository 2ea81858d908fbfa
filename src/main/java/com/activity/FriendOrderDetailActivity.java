/*
 * Shows the current user's invited-friend orders in three tabs, each a FriendOrderDetailFragment.
 * It also sets up a back button and a header link that opens a web page explaining orders. Each
 * tab's query is a LoadParam holding the user's id, an order_from label and a status code. The
 * pages and the queries are handed together to setupViewPager.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.activity.fragment.FriendOrderDetailFragment;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.view.tools.TabActivity;
import com.lf.view.tools.TabListActivity;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendOrderDetailActivity extends TabListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(App.layout("activity_agent_order_detail"));
		((TextView) findViewById(App.id("tv_exchange"))).setText("订单说明");
		((TextView)findViewById(App.id("tv_title"))).setText("订单详情");
		
		findViewById(RTool.id(this, "image_back")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

		
		// The header text view doubles as the link that opens the order explanation page.
		findViewById(RTool.id(this, "tv_exchange")).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(FriendOrderDetailActivity.this,
								WebActivity_old.class);
						intent.putExtra(
								"title",
								App.string("fragment_underline_web_title_2"));
						intent.putExtra("showUri",
								App.string("share_friends_order_des"));
						FriendOrderDetailActivity.this.startActivity(intent);
					}
				});
		
		// Page order must match the order of loadParams: the first tab gets status "1", the second
		// "0" and the third "2".
		List<TabActivity.Page> pages = new ArrayList<TabActivity.Page>();
		pages.add(new TabActivity.Page("已经返利",
				new FriendOrderDetailFragment()));
		pages.add(new TabActivity.Page("待好友收货",
				new FriendOrderDetailFragment()));
		pages.add(new TabActivity.Page("已失效",
				new FriendOrderDetailFragment()));
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date currentDate = new Date();
		sdf.format(currentDate);

		List<LoadParam> loadParams = new ArrayList<LoadParam>();
		
		LoadParam loadParam = new LoadParam();
		loadParam.addParams("status", "1");
		// The user id is read from CouponAccountManager once per query, when the activity is
		// created.
		loadParam.addParams("user_id", CouponAccountManager.getInstance(this)
				.getCouponUser().getUser_id());
		loadParam.addParams("order_from", "邀请好友");
		loadParams.add(loadParam);
		
		LoadParam loadParam1 = new LoadParam();
		loadParam1.addParams("status", "0");
		loadParam1.addParams("user_id", CouponAccountManager.getInstance(this)
				.getCouponUser().getUser_id());
		loadParam1.addParams("order_from", "邀请好友");
		loadParams.add(loadParam1);
		
		LoadParam loadParam2 = new LoadParam();
		loadParam2.addParams("status", "2");
		loadParam2.addParams("user_id", CouponAccountManager.getInstance(this)
				.getCouponUser().getUser_id());
		loadParam2.addParams("order_from", "邀请好友");
		loadParams.add(loadParam2);
		
		// Both lists have three entries in matching order.
		setupViewPager(pages, loadParams);
	}

}
