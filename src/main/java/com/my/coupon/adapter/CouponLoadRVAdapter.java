/*
 * Adds nothing to LoadRVAdapter but the load-done module: initLoadDoneModule returns a new
 * CouponLoadDoneModule on each call.
 */
package com.my.coupon.adapter;

import com.activity.view.tools.LoadRVAdapter;
import com.activity.view.tools.RVBaseModule;
import com.my.coupon.modules.CouponLoadDoneModule;

public class CouponLoadRVAdapter extends LoadRVAdapter<RVBaseModule>
{
	@Override
	public RVBaseModule initLoadDoneModule()
	{
		return new  CouponLoadDoneModule();
	}
}
