/*
 * Shows the user's income figures. Total, balance and order income are read synchronously from
 * IncomeLoader's in-memory snapshot, while share income arrives through a broadcast from
 * TotalShareRewardLoader. onActivityCreated fills the synchronous figures, creates the share
 * loader for the current user, registers the receiver and only then starts the load, so the result
 * cannot be broadcast before anyone listens. The two detail rows open the share-reward and
 * rebate-order screens and log a click event. The receiver stays registered until onDestroy.
 */
package com.activity.rebate;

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

import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.TotalShareRewardBean;
import com.lf.coupon.logic.goods.TotalShareRewardLoader;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.coupon.logic.money.IncomeSnapshot;
import com.lf.tools.datacollect.DataCollect;

public class MyIncomeFragment extends Fragment implements View.OnClickListener {

    /**
     * This is created in onActivityCreated before the receiver is registered, so it is never null
     * when the receiver reads its action or result.
     */
    public TotalShareRewardLoader mTotalShareRewardLoader;

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with the loader's action are handled, and only a successful
            // getShareMoneyAndNum result changes the text, so a failed load leaves the previous
            // value on screen.
            if (intent.getAction().equals(mTotalShareRewardLoader.getAction())) {
                boolean status = intent.getBooleanExtra("baseloader_status", false);
                if (status && intent.getStringExtra("method").equals("getShareMoneyAndNum")) {
                    TotalShareRewardBean totalShareRewardBean = (TotalShareRewardBean) mTotalShareRewardLoader.get();
                    TextView shareIncome = (TextView) getView().findViewById(App.id("text_share_income"));
                    // Concatenating with an empty string turns the amount into text, so setText is
                    // not handed a number that it could treat as a resource id.
                    shareIncome.setText("" + totalShareRewardBean.getShare_money());
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, so the root's layout parameters are not
        // resolved against the container.
        return inflater.inflate(App.layout("qq_fragmeng_my_income"), null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(App.id("layout_share_detail")).setOnClickListener(this);
        getView().findViewById(App.id("layout_rebate_userself")).setOnClickListener(this);

        // The synchronous figures are filled before the asynchronous share load begins, so the
        // screen shows values right away.
        refreshView();
        mTotalShareRewardLoader = new TotalShareRewardLoader(getContext(), CouponAccountManager.getInstance(getContext()).getCouponUser().getUser_id());
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(mTotalShareRewardLoader.getAction()));
        // The load starts only after registration, which guarantees the completion broadcast is
        // received.
        mTotalShareRewardLoader.loadResource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The snapshot is read again each time the fragment returns to the foreground, for example
        // after coming back from a detail screen.
        refreshView();
    }

    private void refreshView() {
        TextView allIncome = (TextView) getView().findViewById(App.id("txt_my_income"));
        TextView balance = (TextView) getView().findViewById(App.id("txt_curmoney"));
        TextView orderIncome = (TextView) getView().findViewById(App.id("text_order_income"));
        // This reads only the cached in-memory snapshot and starts no load of its own.
        IncomeSnapshot income = IncomeLoader.getInstance(getActivity()).getMemorySnapshot();
        allIncome.setText("" + income.getHistoryMoney());
        balance.setText("" + income.getMoney());
        orderIncome.setText("" + income.getFlMoney());
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == App.id("layout_share_detail")) {
            Intent intent = new Intent(getContext(), ShareRewardActivity.class);
            getContext().startActivity(intent);
            DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_share_rebate"), "click_detail");
        } else if (view.getId() == App.id("layout_rebate_userself")) {
            Intent intent = new Intent(getContext(), RebateOrderActivity.class);
            getContext().startActivity(intent);
            DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_apply_rebate"), "click_detail");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onActivityCreated, and both use the hosting
        // activity.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }


}
