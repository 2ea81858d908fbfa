/*
 * Shows the bind-phone success layout; tapping its done view closes the host activity.
 */
package com.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobi.tool.RTool;

/**
 * use 绑定手机成功
 */
public class BindPhoneSuccessFragment extends Fragment
{

    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (RTool.id(getActivity(), "fragment_bindphone_done") == v.getId())
            {
                // Finishing the activity closes the whole bind-phone screen, not just this
                // fragment.
                getActivity().finish();
            }
        }
    };

    public BindPhoneSuccessFragment()
    {
        // Required empty public constructor
    }

    public static BindPhoneSuccessFragment newInstance()
    {
        BindPhoneSuccessFragment fragment = new BindPhoneSuccessFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        // The view is inflated with attachToRoot false, so the fragment manager adds it to the
        // container itself.
        return inflater.inflate(RTool.layout(getActivity(), "fragment_bindphone_success"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The done view's listener is attached in onViewCreated, where the inflated view is passed
        // in directly.
        view.findViewById(RTool.id(getActivity(), "fragment_bindphone_done")).setOnClickListener(mOnClickListener);
    }

}
