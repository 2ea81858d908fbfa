/*
 * Changes the IM chatting page for the app's service messages. It maps a message's do_what JSON
 * field to one of five custom row types. It then uses that type to pick a row view class, to hide
 * the avatar, and to route clicks to the matching row's msgClick. Any message it cannot map, and
 * any type outside 0–4, falls back to the superclass. URL clicks always open the app's own web
 * activity.
 */
package com.lf.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.activity.AliWebActivity;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.lf.chat.view.ActicityChatRow;
import com.lf.chat.view.ExchangeChatRow;
import com.lf.chat.view.RebateChatRow;
import com.lf.chat.view.ShopDetailChatRow;
import com.lf.chat.view.TextChatRow;
import com.lf.tools.comm.MsgBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChattingOperationCustom extends IMChattingPageOperateion {

    /**
     * Row types, used by TASK_TYPES below and the switch in ChatMsgManager.message. They must stay
     * within 0 to typeCount - 1.
     */
    public static final int MSG_TYPE_REBATE = 0;
    public static final int MSG_TYPE_EXCHANGE = 1;
    public static final int MSG_TYPE_ACTIVITY = 2;
    public static final int MSG_TYPE_OPENDETAIL = 3;
    public static final int MSG_TYPE_OPENLIST = 4;

    /**
     * Shared with ChatMsgManager; wrapped as synchronized because both read it from IM callbacks.
     */
    public static final Map<String, Integer> TASK_TYPES = Collections.synchronizedMap(new HashMap<String, Integer>());

    static {
        TASK_TYPES.put("shop_rebate", MSG_TYPE_REBATE);
        TASK_TYPES.put("shop_exchange", MSG_TYPE_EXCHANGE);
        TASK_TYPES.put("activity", MSG_TYPE_ACTIVITY);
        TASK_TYPES.put("open_detail", MSG_TYPE_OPENDETAIL);
        TASK_TYPES.put("open_list", MSG_TYPE_OPENLIST);
    }

    /**
     * Created when the object is built, from the Constant.USERID value at that moment.
     * Constant.USERID can be reassigned, so a later change does not reach this field.
     */
    YWIMKit mIMKit = YWAPI.getIMKitInstance(Constant.USERID, Constant.IM_APPKEY);
    /**
     * Covers types 0–4. Adding a type needs both this count and TASK_TYPES raised.
     */
    private final int typeCount = 5;

    public ChattingOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getCustomViewTypeCount() {
        return typeCount;
    }

    @Override
    public int getCustomViewType(YWMessage message) {
        // sub type 8 走默认实现；sub type 66 或 0 的消息按 do_what 字段映射为自定义类型
        if (message.getSubType() == 8) {
            return super.getCustomViewType(message);

        } else {
            String doWhat = null;
            // Content that is not JSON or has no do_what is caught and leaves doWhat null; that
            // and a do_what not in the map fall to the superclass.
            if (message.getSubType() == 66 || (message.getSubType() == 0)) {
                try {
                    String content = message.getMessageBody().getContent();
                    JSONObject jsonObject = new JSONObject(content);
                    doWhat = jsonObject.getString("do_what");
                } catch (Exception ex) {

                }
                if (!TextUtils.isEmpty(doWhat)) {
                    Integer customType = TASK_TYPES.get(doWhat);
                    if (customType != null) {
                        return customType;
                    }
                }
            }
            return super.getCustomViewType(message);
        }
    }

    @Override
    public boolean needHideHead(int type) {
        // 返利、兑换、活动消息隐藏头像和气泡，其他走默认实现
        if (type == MSG_TYPE_REBATE || type == MSG_TYPE_EXCHANGE || type == MSG_TYPE_ACTIVITY) {
            return true;
        } else {
            return super.needHideHead(type);
        }
    }

    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        // Recomputes the type with the same mapping the list used to draw the row. The click then
        // matches the view shown.
        int type = getCustomViewType(message);

        // The whole message body is wrapped as a MsgBean for the row class to read.
        MsgBean bean  = new MsgBean(message.getMessageBody().getContent());

        Context context = fragment.getContext();
        if (type == MSG_TYPE_EXCHANGE) {
            return ExchangeChatRow.msgClick(context, bean);
        } else if (type == MSG_TYPE_REBATE) {
            return RebateChatRow.msgClick(context, bean);
        } else if (type == MSG_TYPE_OPENDETAIL) {
            return ShopDetailChatRow.msgClick(context, bean);

        } else if (type == MSG_TYPE_OPENLIST) {
            return TextChatRow.msgClick(context, bean);

        } else if (type == MSG_TYPE_ACTIVITY) {
            return ActicityChatRow.msgClick(context, bean);
        } else {
            return super.onMessageClick(fragment, message);
        }
    }

    /**
     * Creates a new row helper on each call and passes convertView so the helper may reuse it.
     * Types outside 0–4 go to the superclass.
     */
    @Override
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int type, YWContactHeadLoadHelper contactHeadLoadHelper) {

        View view = null;
        Context context = fragment.getContext();
        String content = message.getMessageBody().getContent();
        if (type == MSG_TYPE_EXCHANGE) {
            ExchangeChatRow exchangeChatRow = new ExchangeChatRow();
            MsgBean bean = new MsgBean(content);
            view = exchangeChatRow.getview(context, bean, convertView);
        } else if (type == MSG_TYPE_REBATE) {
            RebateChatRow rebateChatRow = new RebateChatRow();
            MsgBean bean = new MsgBean(content);
            view = rebateChatRow.getview(context, bean, convertView);
        } else if (type == MSG_TYPE_OPENDETAIL) {
            ShopDetailChatRow shopDetailChatRow = new ShopDetailChatRow();
            MsgBean bean = new MsgBean(content);
            view = shopDetailChatRow.getview(context, bean, convertView);
        } else if (type == MSG_TYPE_OPENLIST) {
            TextChatRow textChatRow = new TextChatRow();
            MsgBean bean = new MsgBean(content);
            view = textChatRow.getview(context, bean, convertView);
        } else if (type == MSG_TYPE_ACTIVITY) {
            ActicityChatRow activityChatRow = new ActicityChatRow();
            MsgBean bean = new MsgBean(content);
            view = activityChatRow.getview(context, bean, convertView);
        } else {
            view = super.getCustomView(fragment, message, convertView, type, contactHeadLoadHelper);
        }
        return view;
    }

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation ywConversation) {
        // Always opens AliWebActivity with the url and a from_where of "kefu". The superclass
        // handler still runs after that, and its result is returned.
        Intent intent  = new Intent(fragment.getActivity() , AliWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from_where", "kefu");
        fragment.getActivity().startActivity(intent);
        return super.onUrlClick(fragment, message, url, ywConversation);
    }
}
