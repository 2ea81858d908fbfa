/*
 * Banner that shows the entries of list "6" through EntryAdapter and turns pages automatically. On
 * attach it creates the adapter once over EntryManager's live list, registers for the manager's
 * broadcast, and requests a reload. When a successful broadcast for this list arrives, the adapter
 * is notified and ViewFlow rebuilds its pages.
 */
package com.lf.entry.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;

import com.lf.entry.EntryManager;

/**
 * 自带数据的入口 banner: 显示首页 banner 列表 (EntryManager 的 "6") 的入口, 自动翻页.
 * 显示时加载一次列表, 加载完成的广播到来时刷新.
 */
public class Banner extends ViewFlow {

    private static final String LIST_ID = "6";

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other list ids or failed loads are ignored, and a missing
            // baseloader_status counts as failure.
            if (LIST_ID.equals(intent.getStringExtra("id"))
                    && intent.getBooleanExtra("baseloader_status", false)) {
                ((EntryAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EntryManager manager = EntryManager.getInstance(getContext());
        if (getAdapter() == null) {
            // get 返回的列表会在加载后原地更新, 所以 Adapter 只需建一次
            setAdapter(new EntryAdapter(getContext(), manager.get(LIST_ID)));
            startAutoFlow();
        }
        // Registered on every attach and unregistered on every detach, so the two calls stay
        // paired.
        getContext().registerReceiver(mReceiver, new IntentFilter(manager.getAction()));
        // Reloads each time the banner is attached, so it refreshes whenever it is shown again.
        manager.load(LIST_ID);
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(mReceiver);
        super.onDetachedFromWindow();
    }
}
