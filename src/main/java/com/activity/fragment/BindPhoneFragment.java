/*
 * Binds a phone number to the current coupon user in two steps: requesting a verification code,
 * then submitting the phone and the code. Tapping the code label checks the number, asks
 * VerifyGetLoader for a code and starts a 60-second countdown driven by Handler messages one
 * second apart. The commit button sends phone, code and user_id through BindPhoneLoader, adding a
 * change-phone method when the host's intent asks for it. A single receiver, registered in
 * onViewCreated, handles both loaders' broadcasts: a failed code request stops the countdown, and
 * the bind outcome goes to the host activity, which must implement BindPhoneFragmentListener.
 */
package com.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.BindPhoneLoader;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.account.VerifyGetLoader;
import com.lf.tools.datacollect.DataCollect;
import com.mobi.tool.RTool;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * use 绑定手机界面
 */
public class BindPhoneFragment extends Fragment {

    /**
     * Set in onAttach from the host activity and cleared in onDetach.
     */
    private BindPhoneFragmentListener mBindPhoneFragmentListener;
    TextView mTimeLeft;
    //需要倒计时的剩余时间
    private int mCountDownTime = 60;
    private EditText mPhoneNumber;
    private EditText mVerifyNumber;
    private VerifyGetLoader mVerifyGetLoader;
    private BindPhoneLoader mBindPhoneLoader;

    /**
     * Each message is one tick. For example, the first tap shows 60 and leaves 59, then ticks show
     * 59 down to 1. When the value reaches 0, the next message restores the "get code" label and
     * resets the count to 60, so a full cycle takes about 60 seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCountDownTime > 0) {
                countDown();
            } else {
                showGetVerify();
                mCountDownTime = 60;
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mTimeLeft) {
                // During a countdown the count is below 60, so further taps neither request a code
                // nor start a second timer.
                if (isPhoneNumberLegal() && mCountDownTime == 60) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", mPhoneNumber.getText().toString());
                    mVerifyGetLoader.loadWithParams(params);
                    countDown();
                    DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_bind_phone"), "get_verify");
                }
            } else if (RTool.id(getActivity(), "activity_bindphone_commit") == v.getId() && isPhoneNumberLegal() && mVerifyNumber.getText().toString().length() > 0) {
                LoadParam loadParam = new LoadParam();
                loadParam.addPostParams("phone", mPhoneNumber.getText().toString());
                loadParam.addPostParams("obtain", mVerifyNumber.getText().toString());
                loadParam.addPostParams("user_id", CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id());
                // When the host's intent carries "change" set to "change_phone", the request is
                // marked with method=changephone; otherwise no method param is sent.
                String isChangePhone = getActivity().getIntent().getStringExtra("change");
                if (isChangePhone != null && isChangePhone.equals("change_phone"))
                    loadParam.addPostParams("method", "changephone");
                mBindPhoneLoader.addLoadParam(loadParam);
                mBindPhoneLoader.loadResource();
                DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_bind_phone"), "commit");
            }
        }
    };

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One receiver serves both filters, so the action string tells which loader finished.
            if (intent.getAction().equals(mVerifyGetLoader.getAction())) {
                boolean status = intent.getBooleanExtra("baseloader_status", false);
                if (status) {
                    Log.d("BindPhoneFragment", "VerifyPhoneNumber---Success");
                } else {
                    // Pending ticks are removed so the countdown stops at once; then the label and
                    // count are reset so the user can request again.
                    mHandler.removeCallbacksAndMessages(null);
                    showGetVerify();
                    mCountDownTime = 60;
                }
            } else if (intent.getAction().equals(mBindPhoneLoader.getAction())) {
                boolean status = intent.getBooleanExtra("baseloader_status", false);
                if (status) {
                    mBindPhoneFragmentListener.bindPhoneSuccess();
                } else {
                    mBindPhoneFragmentListener.bindPhoneFail();
                }
            }
        }
    };

    public BindPhoneFragment() {
        // Required empty public constructor
    }

    public static BindPhoneFragment newInstance() {
        BindPhoneFragment fragment = new BindPhoneFragment();
        // An empty arguments Bundle is set; onCreate reads no keys from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(RTool.layout(getActivity(), "fragment_bindphone"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTimeLeft = (TextView) view.findViewById(RTool.id(getActivity(), "activity_bindphone_verify_get"));
        mTimeLeft.setOnClickListener(mOnClickListener);

        mPhoneNumber = (EditText) view.findViewById(RTool.id(getActivity(), "activity_bindphone_number_tip"));
        mVerifyNumber = (EditText) view.findViewById(RTool.id(getActivity(), "activity_bindphone_verify_tip"));
        view.findViewById(RTool.id(getActivity(), "activity_bindphone_commit")).setOnClickListener(mOnClickListener);
        mVerifyGetLoader = new VerifyGetLoader(getActivity());
        // The bind loader is given the current coupon user at creation.
        mBindPhoneLoader = new BindPhoneLoader(getActivity(), CouponAccountManager.getInstance(getActivity()).getCouponUser());

        IntentFilter intentFilter = new IntentFilter(mVerifyGetLoader.getAction());
        intentFilter.addAction(mBindPhoneLoader.getAction());
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement BindPhoneFragmentListener throws a
        // RuntimeException, so every host activity must implement it.
        if (context instanceof BindPhoneFragmentListener) {
            mBindPhoneFragmentListener = (BindPhoneFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mBindPhoneFragmentListener = null;
        // Dropping queued ticks stops countDown from touching views and resources after the
        // fragment leaves its activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 倒计时
     */
    private void countDown() {
        // The format string gets the seconds still left; the count is then decremented and the
        // next tick is queued one second later.
        String format = getString(RTool.string(getActivity(), "activity_bindphone_countdown"));
        mTimeLeft.setText(String.format(format, mCountDownTime));
        mCountDownTime--;
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void showGetVerify() {
        mTimeLeft.setText(getString(RTool.string(getActivity(), "activity_bindphone_verify_get")));
    }

    /**
     * 手机号码合法性
     *
     * @return
     */
    private boolean isPhoneNumberLegal() {
        if (isChinaPhoneLegal(mPhoneNumber.getText().toString()))
            return true;
        else {
            // RTool.string returns a resource id, so this uses the Toast overload that takes a
            // string resource.
            Toast.makeText(getActivity(), RTool.string(getActivity(), "activity_bindphone_number_error"), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 手机号码验证
     *
     * @param phoneNumber
     * @return 验证通过返回true
     * @throws PatternSyntaxException
     */
    public static boolean isChinaPhoneLegal(String phoneNumber) throws PatternSyntaxException {
        // Accepts exactly 11 digits starting with 1, e.g. "12345678901" matches, while
        // "1234567890" or "+8612345678901" do not.
        String regExp = "^(1)\\d{10}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 接收器只在视图创建后注册
        if (mVerifyGetLoader != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Implemented by the host activity to learn the bind result.
     */
    public interface BindPhoneFragmentListener {
        void bindPhoneSuccess();

        void bindPhoneFail();
    }
}
