/*
 * Footer shown after the coupon list finishes loading. It inflates a footer layout whose notice
 * area opens the feedback chat for logged-in users and otherwise shows a login prompt. The module
 * keeps the latest Context in mContext, and the click handler reads it at tap time.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.lf.chat.ChatMsgManager;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.mobi.tool.RTool;

public class CouponLoadDoneModule extends RVBaseModule{
	
	private Context mContext;

	public CouponLoadDoneModule() {
		super(null);
	}

	@Override
	public int span() {
		return 2;
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemtype) {
		// mContext must be set before getLoadedView runs, because that method inflates the layout
		// with it.
		mContext = viewGroup.getContext();
		return RVBaseViewHolder.get(mContext, getLoadedView(), viewGroup);
	}

	@Override
	public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
		mContext = context;
	}
	
	@Override
	public int getItemType() {
		return RVItemType.TYPE_COUPON_ADDQQ;
	}

	@Override
	public void releaseResource(RVBaseViewHolder holder) {
		// Cleared on release; bind and reshow set it again.
		mContext = null;
	}
	
	public View getLoadedView() {
		View view = LayoutInflater.from(mContext).inflate(RTool.layout(mContext, "layout_adapter_goods_footerview"), null);
		// The click listener is attached only to the notice area, not to the whole footer.
		View layout = view.findViewById(RTool.id(mContext, "layout_adapter_goods_footerview_noticelayout"));
        layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//已登录则打开反馈聊天，否则提示先登录
				if (CouponAccountManager.getInstance(mContext).isLogin()) {
					ChatMsgManager.getInstance(mContext).openChat(mContext);
				} else {
					Toast.makeText(mContext, "请先登陆", Toast.LENGTH_SHORT).show();
				}
			}
		});
        return view;
    }

	@Override
	public void reshowResource(RVBaseViewHolder holder, Context context) {
		mContext = context;
	}

}
