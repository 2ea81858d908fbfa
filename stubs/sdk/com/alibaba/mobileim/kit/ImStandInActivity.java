/*
 * Stand-in for the IM SDK's conversation-list and chatting screens: one plain activity with views
 * built in code. Without a conversation id it lists the conversations (title from the bound
 * IMConversationListUI advice); a click opens that conversation. With one it shows that
 * conversation's messages (title from the bound IMChattingPageUI advice) and marks it read; each
 * row goes through the bound IMChattingPageOperateion advice (custom view, hidden head, click; a
 * click on a plain row holding a URL is a click on that link). It redraws on every unread change
 * while shown.
 */
package com.alibaba.mobileim.kit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;
import java.util.regex.Matcher;

public class ImStandInActivity extends FragmentActivity {

    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_APP_KEY = "app_key";
    private static final String EXTRA_CONVERSATION_ID = "conversation_id";

    /**
     * @param conversationId 要打开的会话；null 时打开会话列表
     */
    public static Intent newIntent(Context context, String userId, String appKey, String conversationId) {
        Intent intent = new Intent(context, ImStandInActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Page()).commit();
        }
    }

    /**
     * 会话列表或一个会话；advice 的方法要一个 Fragment
     */
    public static class Page extends Fragment implements IYWConversationUnreadChangeListener {

        private YWIMKit mKit;
        private String mUserId;
        private String mAppKey;
        private IYWConversationService mService;
        private String mConversationId;
        private IMChattingPageOperateion mOperation;
        private LinearLayout mRows;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Intent intent = getActivity().getIntent();
            mAppKey = intent.getStringExtra(EXTRA_APP_KEY);
            mUserId = intent.getStringExtra(EXTRA_USER_ID);
            mKit = YWAPI.getIMKitInstance(mUserId, mAppKey);
            mService = mKit.getIMCore().getConversationService();
            mConversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID);

            View title = null;
            if (mConversationId == null) {
                IMConversationListUI listUI = AdviceBinder.newAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT);
                if (listUI != null) {
                    title = listUI.getCustomConversationListTitle(this, getContext(), inflater);
                }
            } else {
                IMChattingPageUI pageUI = AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
                if (pageUI != null) {
                    title = pageUI.getCustomTitleView(this, getContext(), inflater, mService.getConversationCreater().createConversationIfNotExist(mConversationId));
                }
                mOperation = AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);
                if (mOperation == null) {
                    mOperation = new IMChattingPageOperateion(null);
                }
            }
            if (title == null) {
                title = text(mConversationId == null ? "消息" : showName(mConversationId));
            }
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(title);
            mRows = new LinearLayout(getContext());
            mRows.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(mRows);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            mService.addTotalUnreadChangeListener(this);
            onUnreadChange();
        }

        @Override
        public void onPause() {
            super.onPause();
            mService.removeTotalUnreadChangeListener(this);
        }

        /**
         * 重画；显示一个会话时先标为已读
         */
        @Override
        public void onUnreadChange() {
            if (mConversationId == null) {
                mRows.removeAllViews();
                for (YWConversation conversation : mService.getConversationList()) {
                    addConversationRow(conversation);
                }
            } else {
                YWConversation conversation = mService.getConversationCreater().createConversationIfNotExist(mConversationId);
                conversation.markRead();
                mRows.removeAllViews();
                for (YWMessage message : conversation.getMessages()) {
                    addMessageRow(conversation, message);
                }
            }
        }

        private void addConversationRow(final YWConversation conversation) {
            String line = showName(conversation.getConversationId());
            if (conversation.getUnreadCount() > 0) {
                line += " (" + conversation.getUnreadCount() + ")";
            }
            List<YWMessage> messages = conversation.getMessages();
            if (!messages.isEmpty()) {
                line += "\n" + messages.get(messages.size() - 1).getMessageBody().getContent();
            }
            View row = text(line);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(newIntent(getContext(), mUserId, mAppKey, conversation.getConversationId()));
                }
            });
            mRows.addView(row);
        }

        private void addMessageRow(final YWConversation conversation, final YWMessage message) {
            int type = mOperation.getCustomViewType(message);
            View view = null;
            if (type >= 0 && type < mOperation.getCustomViewTypeCount()) {
                view = mOperation.getCustomView(this, message, null, type, null);
            }
            String url = null;
            if (view == null) {
                mRows.addView(text(showName(message.getAuthorId()) + ":"));
                view = text(message.getMessageBody().getContent());
                Matcher matcher = Patterns.WEB_URL.matcher(message.getMessageBody().getContent());
                url = matcher.find() ? matcher.group() : null;
            } else if (!mOperation.needHideHead(type)) {
                mRows.addView(text(showName(message.getAuthorId()) + ":"));
            }
            final String link = url;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (link != null) {
                        mOperation.onUrlClick(Page.this, message, link, conversation);
                    } else {
                        mOperation.onMessageClick(Page.this, message);
                    }
                }
            });
            mRows.addView(view);
        }

        /**
         * 联系人的显示名，来自 app 设的 profile 回调，没有时就是 userId
         */
        private String showName(String userId) {
            IYWCrossContactProfileCallback callback = mKit.getContactService().getCrossContactProfileCallback();
            IYWContact contact = callback == null ? null : callback.onFetchContactInfo(userId, mAppKey);
            return contact == null ? userId : contact.getShowName();
        }

        private TextView text(String s) {
            TextView view = new TextView(getContext());
            view.setText(s);
            view.setPadding(24, 16, 24, 16);
            return view;
        }
    }
}
