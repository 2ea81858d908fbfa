/*
 * Lets the user submit an order number for a rebate and shows the server's verdict on the same
 * screen. Submitting, by button or the keyboard's Go action, shows a wait dialog. On first use it
 * registers a broadcast receiver for the shared ApplyRebateLoader's action, then adds the order
 * number to the shared LoadParam and starts the load. When the loader broadcasts, the receiver
 * closes the dialog and, on success, reads the RebateRecord from the loader to switch between the
 * success and failure layouts. onDestroy unregisters the receiver only if it was registered, then
 * releases the loader.
 */
package com.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.rebate.ApplyRebateLoader;
import com.lf.coupon.logic.rebate.RebateRecord;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.WaitDialog;
import com.lf.view.tools.activity.WebActivity_old;
import com.mobi.tool.RTool;

public class ApplyRebateFragment extends Fragment implements View.OnClickListener
{
    private EditText mOrderIdEdit;//填写订单号输入框
    private WaitDialog mWaitDialog;//等待提示
    /**
     * Created on the first submission with user_id, then reused for every later submission; the
     * same instance is passed to ApplyRebateLoader.getInstance for loading, reading the result and
     * release.
     */
    private LoadParam mloadParam;
    /**
     * True once the receiver is registered; it gates both the one-time registration in
     * applyRebateOrder and the unregister in onDestroy.
     */
    private boolean mInitBr;

    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (RTool.id(getContext(), "activity_applyrebate_back") == v.getId())
                return;
            if (RTool.id(getContext(), "activity_applyrebate_submit") == v.getId())
            {
                applyRebateOrder();
                return;
            }
            //返利说明
            if (RTool.id(getContext(), "activity_applyrebate_des_detail") == v.getId())
            {
                // Opens the rebate description page, passing the screen title and the
                // "applyrebate_help" string as the page to show.
                Intent intent = new Intent(getContext(), WebActivity_old.class);
                intent.putExtra("title", getString(RTool.string(getContext(), "activity_applyrebate")));
                intent.putExtra("showUri", getString(RTool.string(getContext(), "applyrebate_help")));
                getContext().startActivity(intent);
                return;
            }
            //申请失败联系我们
            if (RTool.id(getContext(), "layout_activity_applyrebate_fail_contact") == v.getId())
            {
            }
        }
    };
    /**
     * 申请返利等待广播
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The loader reports its outcome in "baseloader_status"; a missing extra defaults to
            // false and is handled as a failed request.
            boolean status = intent.getBooleanExtra("baseloader_status", false);
            // The dialog is dismissed before branching, so it closes on success, rejection and
            // request failure alike.
            mWaitDialog.onCancle();
            if (status)
            {
                RebateRecord rebateRecord = (RebateRecord) ApplyRebateLoader.getInstance(getContext(), mloadParam).get();
                // A record status of 0 or 1 counts as an accepted application; any other value
                // shows the failure layout with the record's reason.
                if (rebateRecord.getStatus() == 1 || rebateRecord.getStatus() == 0)   /*提交申请成功*/
                    showApplySuccessView(rebateRecord);
                else
                    showApplyFailView(rebateRecord);
            } else
            {
                Toast.makeText(getContext(), getContext().getString(RTool.string(getContext(), "activity_applyrebate_applyfail")), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * edit键盘弹出事件监听
     */
    TextView.OnEditorActionListener mOnEditActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Only the Go action submits, but returning true consumes every editor action, so the
            // keyboard's default handling never runs for this field.
            if (actionId == EditorInfo.IME_ACTION_GO)
            {
                applyRebateOrder();
            }
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(App.layout("fragment_apply_rebate"), null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The views are wired here because getView() is non-null by now, after onCreateView has
        // returned the layout.
        getView().findViewById(RTool.id(getContext(), "activity_applyrebate_submit")).setOnClickListener(mOnClickListener);
        mOrderIdEdit = (EditText) getView().findViewById(RTool.id(getContext(), "activity_applyrebate_editorder"));
        // The wait dialog is built here and used by both applyRebateOrder and the receiver, so
        // both rely on this having run first.
        mWaitDialog = new WaitDialog(getContext(), getString(RTool.string(getContext(), "activity_applywait")), true, false);
        mOrderIdEdit.setOnEditorActionListener(mOnEditActionListener);
        getView().findViewById(RTool.id(getContext(), "activity_applyrebate_des_detail")).setOnClickListener(mOnClickListener);
    }

    /**
     * 申请返利
     */
    private void applyRebateOrder()
    {
        // Only a non-empty order number is submitted; an empty field shows a prompt toast instead.
        if (mOrderIdEdit.getText().toString() != null && mOrderIdEdit.getText().toString().length() > 0)
        {
            mWaitDialog.onShow();
            // The receiver is registered for the loader's action before the first loadResource
            // call, so the first result broadcast can be received.
            if (!mInitBr)
            {
                mloadParam = new LoadParam();
                mloadParam.addPostParams("user_id", CouponAccountManager.getInstance(getContext()).getCouponUser().getUser_id());
                IntentFilter intentFilter = new IntentFilter(ApplyRebateLoader.getInstance(getContext(), mloadParam).getAction());
                getContext().registerReceiver(mBroadcastReceiver, intentFilter);
                mInitBr = true;
            }
            // The order number is added to the same LoadParam on each submission, after user_id
            // was set on the first one.
            mloadParam.addPostParams("order_num", mOrderIdEdit.getText().toString());
            DataCollect.getInstance(getContext()).addEvent(getContext(), getString(RTool.string(getContext(), "statistics_apply_rebate_frequency")));
            DataCollect.getInstance(getContext()).onceEvent(getContext(), getString(RTool.string(getContext(), "statistics_apply_rebate_person")));
            // Starts the request; the result comes back only through mBroadcastReceiver.
            ApplyRebateLoader.getInstance(getContext(), mloadParam).loadResource();
        } else
            Toast.makeText(getContext(), getContext().getString(RTool.string(getContext(), "activity_applyrebate_typeorderid")), Toast.LENGTH_SHORT).show();
    }

    /**
     * 申请成功
     *
     * @param rebateRecord
     */
    private void showApplySuccessView(RebateRecord rebateRecord)
    {
        // The success and failure layouts are toggled together so only one is visible at a time.
        getView().findViewById(RTool.id(getContext(), "layout_activity_applyrebate_fail")).setVisibility(View.GONE);
        getView().findViewById(RTool.id(getContext(), "layout_activity_applyrebate_success")).setVisibility(View.VISIBLE);
    }

    /**
     * 申请失败界面
     */
    private void showApplyFailView(RebateRecord rebateRecord)
    {
        getView().findViewById(RTool.id(getContext(), "layout_activity_applyrebate_success")).setVisibility(View.GONE);
        getView().findViewById(RTool.id(getContext(), "layout_activity_applyrebate_fail")).setVisibility(View.VISIBLE);
        TextView failReasonText = (TextView) getView().findViewById(RTool.id(getContext(), "layout_activity_applyrebate_fail_reason"));
        // The failure reason text comes straight from the server's RebateRecord.
        failReasonText.setText(rebateRecord.getFailure_info());
        TextView contactText = (TextView) getView().findViewById(RTool.id(getContext(), "layout_activity_applyrebate_fail_contact"));
        // The contact view gets its listener only once the failure layout has been shown.
        contactText.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The guard is needed because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (mInitBr)
            getContext().unregisterReceiver(mBroadcastReceiver);
        ApplyRebateLoader.getInstance(getContext(), mloadParam).release();
    }

    /**
     * The fragment's own onClick is empty; the views use mOnClickListener instead.
     */
    @Override
    public void onClick(View v)
    {

    }
}
