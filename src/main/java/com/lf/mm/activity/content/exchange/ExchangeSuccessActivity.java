/*
 * Screen shown after an exchange is submitted, with back and history buttons. Either button closes
 * this screen. The history button first opens the exchange history, so pressing back there does
 * not return here.
 */
package com.lf.mm.activity.content.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobi.tool.RTool;

/**
 * 兑换提交成功: 说明订单在审核中, 可以查看兑换记录或返回
 */
public class ExchangeSuccessActivity extends Activity implements View.OnClickListener {

    private View mImgBack;
    private View mBtnHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(getApplicationContext(), "ssmm_activity_exchange_success"));
        mImgBack = findViewById(RTool.id(this, "exchange_success_image_back"));
        mBtnHistory = findViewById(RTool.id(this, "exchange_success_btn_history"));
        mImgBack.setOnClickListener(this);
        mBtnHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnHistory) {
            startActivity(new Intent(this, ExchangeHistory.class));
        }
        finish();
    }
}
