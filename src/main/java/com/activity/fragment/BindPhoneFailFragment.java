/*
 * Shows the bind-phone failure layout and attaches a click listener to its contact view, and that
 * listener reacts only when the clicked view's id matches the contact id.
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
 * use 绑定手机失败页面
 */
public class BindPhoneFailFragment extends Fragment
{

    View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (RTool.id(getActivity(), "fragment_bindphone_contact") == v.getId())
            {

            }
        }
    };

    public BindPhoneFailFragment()
    {
        // Required empty public constructor
    }

    public static BindPhoneFailFragment newInstance()
    {
        BindPhoneFailFragment fragment = new BindPhoneFailFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {


        // The view is inflated with attachToRoot false, so the fragment manager adds it to the
        // container itself.
        return inflater.inflate(RTool.layout(getActivity(), "fragment_bindphone_fail"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached in onViewCreated, where the inflated view is passed in
        // directly.
        view.findViewById(RTool.id(getActivity(), "fragment_bindphone_contact")).setOnClickListener(mClickListener);
    }

}
