/*
 * Stand-in for the IM SDK's chatting-page advice. The defaults mean "no custom rows": the stand-in
 * IM screen then draws a message as plain text, and a click does nothing more.
 */
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

public class IMChattingPageOperateion extends BaseAdvice {

    public IMChattingPageOperateion(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 自定义行的类型数；类型取 0 到 count - 1
     */
    public int getCustomViewTypeCount() {
        return 0;
    }

    /**
     * 不是自定义行时返回 -1
     */
    public int getCustomViewType(YWMessage message) {
        return -1;
    }

    public boolean needHideHead(int type) {
        return false;
    }

    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    /**
     * 返回 null 时画成普通文本行
     */
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int type,
                              YWContactHeadLoadHelper contactHeadLoadHelper) {
        return null;
    }

    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }
}
