/*
 * Singleton that connects the app to the Alibaba IM kit held by CommunicationCenter. Its
 * constructor registers a contact-profile callback and a raw message handler once, using the
 * application Context. The handler stores an invite code when a message flags need_show_success.
 * initNotify sends new messages through message(), which turns rebate and exchange JSON into
 * notification title and text. The two openChat methods launch the IM screens. The first seeds
 * welcome messages into missing service conversations; the second sends caller text to the MSG_ID
 * conversation.
 */
package com.lf.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.message.Message;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.rebate.RebateRecord;
import com.lf.mm.control.exchange.bean.ExchangeDetailBean;
import com.lf.tools.comm.CommunicationCenter;
import com.lf.tools.comm.MsgBean;
import com.lf.tools.comm.MsgHandler;
import com.mobi.tool.RTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgManager {

    /**
     * Conversation target for openChat(Context, String). The same id also appears in the
     * welcome-message list of openChat(Context).
     */
    private final String MSG_ID = "lafeng-shop-cf";
    private static ChatMsgManager mChatMsgManager;
    private ChatMsgManager(Context context) {
        init(context.getApplicationContext());
    }

    /**
     * Lazy singleton with no synchronization. Only the first caller's Context is used, so init and
     * its callback registration run once per process.
     */
    public static ChatMsgManager getInstance(Context context) {
        if (mChatMsgManager == null) {
            mChatMsgManager = new ChatMsgManager(context);
        }
        return mChatMsgManager;
    }

    private void init(final Context context) {

        IYWContactService contactService = CommunicationCenter.getInstance(context).getYWIMKit().getContactService();
        contactService.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
            @Override
            public Intent onShowProfileActivity(String userId, String appKey) {
                return null;
            }

            @Override
            public void updateContactInfo(Contact contact) {

            }

            @Override
            public IYWContact onFetchContactInfo(String userId, String appKey) {
                // Only this feedback user id gets a custom contact, shown with the launcher icon.
                // Every other id returns null here.
                if (userId.equals("问题反馈01")) {
                    return new CustomUser("问题反馈", null, RTool.drawable(context, "ic_launcher"), "问题反馈01", Constant.IM_APPKEY);
                }
                return null;
            }
        });

        CommunicationCenter.getInstance(context).handlerMsg(new MsgHandler() {
            @Override
            public void handlerMsg(MsgBean bean) {
                // This is a plain substring test on the raw content, so any message containing the
                // text matches. Inside, the invite code is set before the preference flag. If the
                // JSON lacks invite_code, getString throws, the flag is never written and the
                // exception is swallowed.
                if (bean.getContent().contains("need_show_success")) {
                    try {
                        JSONObject jsonObject = new JSONObject(bean.getContent());
                        CouponAccountManager.getInstance(context).getCouponUser().setInvitation_code(jsonObject.getString("invite_code"));

                        // Stores the flag as 1 in the app_info preferences; commit writes it at
                        // once.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putInt("need_show_success", 1).commit();

                        Log.i("ccc", "need_show_success  " + bean.getContent());
                    } catch (Exception e) {

                    }
                }

            }
        });
    }

    /**
     * Each new message goes through message(bean); the NotifyMsg it returns is not used here.
     */
    public void initNotify(Context context) {
        CommunicationCenter.getInstance(context).initNotify(new CommunicationCenter.CommNotify() {
            @Override
            public void onNewMsg(MsgBean bean) {
                message(bean);
            }
        });
    }

    /**
     * Title and texts for one notification; displayedText is always copied from latestText.
     */
    private class NotifyMsg {
        public String title;
        public String latestText;
        public String displayedText;
    }


    /**
     * Returns null when content is not JSON or when dowhat has no entry in TASK_TYPES. It also
     * returns null for the activity, open_detail and open_list types, which have no case and leave
     * msgNotify null. In the rebate case, an exception after NotifyMsg is created is swallowed, so
     * the object comes back with whichever fields were already set.
     */
    private NotifyMsg message(MsgBean bean) {
        JSONObject contentJson = null;
        try {
            contentJson = new JSONObject(bean.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        NotifyMsg msgNotify = null;


        // dowhat is looked up in the same map ChattingOperationCustom uses for row types.
        Integer mappedType = ChattingOperationCustom.TASK_TYPES.get(bean.getDowhat());
        if (mappedType == null) {
            return null;
        }
        switch (mappedType) {
            case ChattingOperationCustom.MSG_TYPE_REBATE:
                try {
                    RebateRecord rebateBean = new RebateRecord(contentJson);

                    msgNotify = new NotifyMsg();
                    // Only order_status 6 counts as paid. With an empty or null msg_id it always
                    // reports arrival. With a msg_id it reports arrival only when is_true is
                    // neither 0 nor 2, so is_true 0 or 2 leaves title and texts null.
                    if (rebateBean.getOrder_status() == 6) {
                        if ((rebateBean.getMsg_id() != null) && (rebateBean.getMsg_id().length() > 0)) {
                            // 不等于2 为已到账
                            if (!(rebateBean.getIs_true() == 2) && !(rebateBean.getIs_true() == 0)) {
                                msgNotify.title = "返利到账";
                                // rebate_money is read from the raw JSON, not from RebateRecord.
                                // If the key is missing, this throws into the catch and title
                                // stays set but text stays null.
                                msgNotify.latestText = "亲，您的" + contentJson.getString("rebate_money") + "已到账，点击查看详情";
                            }
                        } else {
                            msgNotify.title = "返利到账";
                            msgNotify.latestText = "亲，您的" + contentJson.getString("rebate_money") + "已到账，点击查看详情";
                        }
                    } else {
                        msgNotify.title = "此单无返利";
                        msgNotify.latestText = "亲，您的这笔订单没有返利活动，点击查看详情";
                    }
                    msgNotify.displayedText = msgNotify.latestText;
                } catch (Exception e) {
                }
                break;
            case ChattingOperationCustom.MSG_TYPE_EXCHANGE:
                try {
                    ExchangeDetailBean exchangeDetailBean = new ExchangeDetailBean(contentJson);

                    msgNotify = new NotifyMsg();
                    // The status string becomes the title. Only the two listed statuses give text;
                    // any other sets msgNotify to null, and its break leaves the switch before
                    // displayedText is set.
                    String status = exchangeDetailBean.getStatus();
                    msgNotify.title = status;
                    if (status.equals("兑换成功")) {
                        msgNotify.latestText = "亲，您兑换的" + exchangeDetailBean.getProductFormat() + "已到账，点击查看详情";
                    } else if (status.equals("兑换失败")) {
                        msgNotify.latestText = "亲，您兑换的" + exchangeDetailBean.getProductFormat() + "经审核未通过，点击查看详情";
                    } else {
                        msgNotify = null;
                        break;
                    }
                    msgNotify.displayedText = msgNotify.latestText;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msgNotify = null;
                }
                break;
        }
        return msgNotify;

    }


    /**
     * Opens the conversation list first. It then seeds a local welcome message into each of the
     * four service conversations that do not exist yet.
     */
    public void openChat(Context context) {

        Intent intent = CommunicationCenter.getInstance(context).getYWIMKit().getConversationActivityIntent();
        context.startActivity(intent);

        List<String> needSend = new ArrayList<>();
        needSend.add(MSG_ID);
        needSend.add("lafeng-shop-fl");
        needSend.add("问题反馈01");
        needSend.add("lafeng-shop-server");

        IYWConversationService conversationService = CommunicationCenter.getInstance(context).getYWIMCore().getConversationService();
        List<YWConversation> list = conversationService.getConversationList();

        for (YWConversation conversation : list) {

            Log.i("ccc", "conversation.getConversationId()   " + conversation.getConversationId());
            for (String name : needSend) {
                // The match is by substring, so any existing conversation id containing the name
                // counts. The break right after remove stops the for-each loop before its iterator
                // runs again. Without it, the changed list would throw
                // ConcurrentModificationException.
                if (conversation.getConversationId().contains(name)) {
                    needSend.remove(name);
                    break;
                }
            }
        }

        for (String name : needSend) {
            // Built with a new UUID, subtype -3 and saved as local. The welcome text is shown in
            // the conversation without coming from the server.
            Message message = new Message();
            message.setMsgId(WXUtil.getUUID());
            message.setSubType(-3);
            message.setContent("hello！欢迎来到这里！客服工作时间为工作日9:00～17:00。");
            message.setNeedSave(true);
            message.setIsLocal(true);

            YWConversationCreater conversationCreater = CommunicationCenter.getInstance(context).getYWIMCore().getConversationService().getConversationCreater();
            // Built on every pass but used only for the feedback id, which gets an EServiceContact
            // conversation. The other names create conversations by plain id.
            EServiceContact contact = new EServiceContact("问题反馈01", 0);

            YWConversation conversation;
            if (name.equals("问题反馈01")) {
                conversation = conversationCreater.createConversationIfNotExist(contact);
            } else {
                conversation = conversationCreater.createConversationIfNotExist(name);
            }
            conversation.getMessageSender().sendMessage(message, 120, null);
        }
    }


    public void markAllMessagesAsRead() {

    }

    /**
     * Returns 0 when the IM kit throws, for example before it is ready.
     */
    public int getUnReadMsg(Context context) {
        int unreadCount = 0;
        try {
            unreadCount = CommunicationCenter.getInstance(context).getYWIMKit().getUnreadCount();
        } catch (Exception e) {

        }
        return unreadCount;
    }

    /**
     * Opens the chat with MSG_ID and sends content as a saved subtype-0 message.
     * ChattingOperationCustom parses subtype 0 content as JSON, so content carrying a known do_what
     * is drawn as a custom row.
     */
    public void openChat(Context context, String content) {

        Intent intent = CommunicationCenter.getInstance(context).getYWIMKit().getChattingActivityIntent(MSG_ID, Constant.IM_APPKEY);
        context.startActivity(intent);

        Message message = new Message();
        message.setMsgId(WXUtil.getUUID());
        message.setSubType(0);
        message.setContent(content);
        message.setNeedSave(true);

        YWConversation conversation = CommunicationCenter.getInstance(context).getYWIMCore().getConversationService().getConversationCreater().createConversationIfNotExist(MSG_ID);
        conversation.getMessageSender().sendMessage(message, 120, null);
    }

    /**
     * Contact returned for the feedback user; the avatar can be a local drawable resource or a
     * path.
     */
    private class CustomUser implements IYWContact {

        private String mUserNick;
        public String mAvatarPath;
        public String mUserId;
        public String mAppKey;
        public int mLocalResId;

        public CustomUser(String nick, String avatarPath, int localResId, String userId, String appKey) {
            mUserNick = nick;
            mAvatarPath = avatarPath;
            mLocalResId = localResId;
            mUserId = userId;
            mAppKey = appKey;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getAvatarPath() {
            // A nonzero resource id wins and is returned as its decimal string.
            return mLocalResId != 0 ? mLocalResId + "" : mAvatarPath;
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "mUserNick='" + mUserNick + '\'' +
                    ", mAvatarPath='" + mAvatarPath + '\'' +
                    ", mUserId='" + mUserId + '\'' +
                    ", mAppKey='" + mAppKey + '\'' +
                    ", mLocalResId=" + mLocalResId +
                    '}';
        }
    }
}
