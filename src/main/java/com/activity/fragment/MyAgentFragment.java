/*
 * Shows the signed-in user's agent earnings and lets them open three related screens. When the
 * activity is created, the fragment wires the three tappable areas to onClick, registers
 * mBroadcastReceiver with the hosting activity for the loader's action, and then asks
 * AgentDataLoader to load with the current user_id. The loader answers by broadcast, and the
 * receiver reads the loader's JSON result into three text views. The receiver is unregistered from
 * the same activity in onDestroyView, so it listens only while this view exists.
 */
package com.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.FriendOrderDetailActivity;
import com.activity.MyAgentShareActivity;
import com.activity.UnderLineActivity;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.AgentDataLoader;
import com.lf.tools.datacollect.DataCollect;

import java.util.HashMap;

import org.json.JSONObject;

public class MyAgentFragment extends Fragment implements View.OnClickListener{

    public AgentDataLoader mAgentDataLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(App.layout("qq_fragmeng_my_agent"), null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(App.id("layout_share_detail")).setOnClickListener(this);
        getView().findViewById(App.id("layout_rebate_userself")).setOnClickListener(this);
        getView().findViewById(App.id("btn_share")).setOnClickListener(this);
        refreshView();

        // The receiver later uses this same instance both to match the broadcast action and to
        // fetch the loaded result.
        mAgentDataLoader = AgentDataLoader.getInstance(getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", CouponAccountManager.getInstance(getContext()).getCouponUser().getUser_id());
        IntentFilter intentFilter = new IntentFilter(mAgentDataLoader.getAction());
        // Registration comes before loadWithParams so that a result broadcast sent when loading
        // finishes finds a receiver already listening.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        mAgentDataLoader.loadWithParams(map);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With a false or absent baseloader_status extra nothing is updated, so the three
            // fields keep their previous text.
            if(intent.getAction().equals(mAgentDataLoader.getAction())){
                boolean status = intent.getBooleanExtra("baseloader_status", false);
                if(status){
                    JSONObject json = mAgentDataLoader.getResult();
                    TextView income = (TextView) getView().findViewById(App.id("txt_my_income"));
                    TextView order = (TextView) getView().findViewById(App.id("text_order_income"));
                    TextView underLine = (TextView) getView().findViewById(App.id("text_share_income"));
                    // The fields are set in order, so a missing or mistyped key stops at that
                    // point: if num is absent, the income is already updated while both counts
                    // keep their old text.
                    try {
                        income.setText("" + json.getDouble("share_money"));
                        order.setText("" + json.getInt("num"));
                        underLine.setText("" + json.getInt("frined_num"));
                    } catch (Exception e) {

                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {

    }

    @Override
    public void onClick(View v) {
        // Each branch opens its screen from the fragment's context and then records a click event
        // under the collect_agent category with its own label.
        if(v.getId() == App.id("layout_share_detail")){
            Intent intent = new Intent(getContext(), UnderLineActivity.class);
            getContext().startActivity(intent);
            DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_agent"),
                    "click_underline_detail");
        }else if(v.getId() == App.id("layout_rebate_userself")){
            Intent intent = new Intent(getContext(), FriendOrderDetailActivity.class);
            getContext().startActivity(intent);
            DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_agent"),
                    "click_order_detail");
        }else if(v.getId() == App.id("btn_share")){
            Intent intent = new Intent(getContext(), MyAgentShareActivity.class);
            getContext().startActivity(intent);
            DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_agent"), "click_share");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated and must go through the same activity;
        // after this the receiver no longer reaches into the destroyed view.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
