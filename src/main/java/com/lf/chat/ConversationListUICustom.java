/*
 * Replaces the IM conversation list's title bar with the chat_row_title layout, found by name
 * through RTool. Its image_back view finishes the host activity.
 */
package com.lf.chat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.mobi.tool.RTool;

public class ConversationListUICustom extends IMConversationListUI {
    public ConversationListUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomConversationListTitle(final Fragment fragment, Context context, LayoutInflater inflater) {
        // Inflated with no parent, so the IM list places the view itself. The layout must contain
        // an image_back view, or back is null and setOnClickListener throws.
        View view = inflater.inflate(RTool.layout(fragment.getContext(), "chat_row_title"), null);
        View back = view.findViewById(RTool.id(fragment.getContext(), "image_back"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.getActivity().finish();
            }
        });
        return view;
    }
}
