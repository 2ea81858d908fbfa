/*
 * Screen that shows a fixed exchange-feedback layout whose only wired action is a back image that
 * behaves like the system back button.
 */
package com.lf.mm.activity.content.exchange;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mobi.tool.RTool;

public class ExchangeFeedbackActivity extends Activity implements View.OnClickListener {


    private ImageView mImgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(getApplicationContext(),"ssmm_activity_exchange_feedback"));
        init();
    }

    private void init(){
        // init must run after setContentView, since findViewById searches the inflated layout.
        mImgBack = (ImageView)findViewById(RTool.id(this,"exchange_feedback_image_back"));
        mImgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==mImgBack){
            this.onBackPressed();
        }
    }
}
