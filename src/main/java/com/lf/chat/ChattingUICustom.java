/*
 * Replaces the IM chatting page's title bar with the chat_row_title layout, found by name through
 * RTool, like ConversationListUICustom does for the list. Its image_back view finishes the host
 * activity.
 */
package com.lf.chat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.mobi.tool.RTool;

public class ChattingUICustom extends IMChattingPageUI {
    public ChattingUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        View view = inflater.inflate(RTool.layout(fragment.getContext(), "chat_row_title"), null);
        view.findViewById(RTool.id(fragment.getContext(), "image_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.getActivity().finish();
            }
        });
        return view;
    }
}
