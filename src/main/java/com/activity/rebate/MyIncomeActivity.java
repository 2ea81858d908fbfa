/*
 * Hosts the income screen: it adds a MyIncomeFragment to the content container on first creation,
 * closes from the back image and opens ExchangeActivity from the exchange text.
 */
package com.activity.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.activity.ExchangeActivity;
import com.mobi.tool.RTool;

public class MyIncomeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(this, "qq_activity_my_income"));
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This is skipped when restoring from saved state, because the fragment manager
        // re-attaches the previous fragment itself.
        if (savedInstanceState == null) {
            MyIncomeFragment myIncomeFragment = new MyIncomeFragment();
            fragmentManager.beginTransaction().add(RTool.id(this, "activity_content"), myIncomeFragment).commit();
        }

        findViewById(RTool.id(this, "image_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(RTool.id(this, "tv_exchange")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exchange screen opens on top of this one, so coming back resumes this screen
                // and its fragment rereads the income figures in onResume.
                Intent intent = new Intent(MyIncomeActivity.this, ExchangeActivity.class);
                startActivity(intent);
            }
        });
    }
}
