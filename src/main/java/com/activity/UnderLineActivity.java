/*
 * Shows the detail screen for sub-accounts by reusing the income layout under new titles, and
 * places an UnderLineFragment in its content container. The back image closes the screen. The
 * top-right text opens a web page with an explanation, passing its title and content through
 * intent extras.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.activity.fragment.UnderLineFragment;
import com.lf.app.App;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;

public class UnderLineActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(UnderLineActivity.this,"qq_activity_my_income"));
        ((TextView)findViewById(App.id("tv_exchange"))).setText("下线说明");
        ((TextView)findViewById(App.id("tv_title"))).setText("下线详情");
        FragmentManager fm= getSupportFragmentManager();
        // The fragment is added on the first onCreate; a recreated screen keeps the restored one.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(RTool.id(UnderLineActivity.this,"activity_content"),new UnderLineFragment()).commit();
        }

        findViewById(RTool.id(this,"image_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnderLineActivity.this.finish();
            }
        });

        findViewById(RTool.id(UnderLineActivity.this,"tv_exchange")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UnderLineActivity.this, WebActivity_old.class);
                intent.putExtra("title",App.string("fragment_underline_web_title_3"));
                intent.putExtra("showUri",App.string("share_friends_friends_des"));
                startActivity(intent);
            }
        });
    }

}
