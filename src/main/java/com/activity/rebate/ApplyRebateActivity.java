/*
 * Hosts the rebate-application screen: it inflates a layout looked up by name and adds an
 * ApplyRebateFragment to its content container on first creation. It also closes itself from the
 * back button and records a one-time statistics event on entry.
 */
package com.activity.rebate;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.activity.fragment.ApplyRebateFragment;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;

public class ApplyRebateActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(this, "activity_applyrebate"));
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only when there is no saved state, because after recreation the
        // fragment manager restores the earlier fragment and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            ApplyRebateFragment applyRebateFragment = new ApplyRebateFragment();
            fragmentManager.beginTransaction().add(RTool.id(this, "activity_content"), applyRebateFragment).commit();
        }

        findViewById(RTool.id(this, "activity_applyrebate_back")).setOnClickListener(mOnClickListener);
        DataCollect.getInstance(this).onceEvent(this, getString(RTool.string(this, "statistics_enter_rebate")));
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is shared, so it checks the clicked view's id against the back button
            // before finishing.
            if (RTool.id(ApplyRebateActivity.this, "activity_applyrebate_back") == v.getId()) {
                finish();
            }
        }
    };
}
