/*
 * Hosts the rebate-order screen: it sets a fixed title on the title bar and, on first creation
 * only, adds a ReceiveRebateFragment to the content container.
 */
package com.activity.rebate;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.lf.view.tools.TitleBar;
import com.mobi.tool.RTool;

public class RebateOrderActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(this, "qq_activity_rebate_order"));
        TitleBar titleBar = (TitleBar) findViewById(RTool.id(this, "activity_title"));
        titleBar.setTitle("返利订单");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // again would create a duplicate on screen.
        if (savedInstanceState == null) {
            ReceiveRebateFragment receiveRebateFragment = new ReceiveRebateFragment();
            fragmentManager.beginTransaction().add(RTool.id(this, "activity_content"), receiveRebateFragment).commit();
        }
    }
}
