/*
 * Turns the entries of one remote list into system notifications, one per entry. init stores the
 * list id, points the shared EntryManager at the url, registers a receiver for its load broadcast,
 * and only then starts loading. The receiver acts only on a successful broadcast for that id. It
 * skips entries already recorded in the "push" preferences and posts a notification whose tap
 * opens the intent built from the entry's text. The instance is a process-wide singleton that
 * holds only the application context.
 */
package com.activity.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.lf.chat.view.ActicityChatRow;
import com.lf.entry.Entry;
import com.lf.entry.EntryManager;
import com.mobi.tool.RTool;

/**
 * 推送: 加载入口地址的一个列表, 把还没推过的入口显示为通知, 点击打开入口的目标
 */
public class Push {

    private static Push mPush;
    private Context mContext;
    private String mListId;

    /**
     * The application context is kept so the singleton never holds on to an activity.
     */
    private Push(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Push getInstance(Context context) {
        if (mPush == null) {
            mPush = new Push(context);
        }
        return mPush;
    }

    public void init(String url, String listId) {
        mListId = listId;
        EntryManager entryManager = EntryManager.getInstance(mContext);
        entryManager.setUrl(url);
        // The receiver is registered before load is called, so a load that finishes quickly cannot
        // broadcast before anyone is listening.
        mContext.registerReceiver(mReceiver, new IntentFilter(entryManager.getAction()));
        entryManager.load(listId);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other lists, and failed loads, are ignored; mListId is set in init
            // before the receiver is registered, so it is not null here.
            if (!mListId.equals(intent.getStringExtra("id")) || !intent.getBooleanExtra("baseloader_status", false)) {
                return;
            }
            // Preference keys are the entries' intent strings, and a true value marks an entry as
            // already notified.
            SharedPreferences shown = mContext.getSharedPreferences("push", Context.MODE_PRIVATE);
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Entry entry : EntryManager.getInstance(mContext).get(mListId)) {
                if (shown.getBoolean(entry.getIntent(), false)) {
                    continue;
                }
                try {
                    Intent target = ActicityChatRow.createIntent(entry.getIntent());
                    // The intent string's hash is used both as the PendingIntent request code and
                    // as the notification id, so each distinct entry gets its own tap target and
                    // its own notification slot.
                    PendingIntent pending = PendingIntent.getActivity(mContext, entry.getIntent().hashCode(), target,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                            .setSmallIcon(mContext.getApplicationInfo().icon)
                            .setContentTitle(mContext.getString(RTool.string(mContext, "app_name")))
                            .setContentText(entry.getText())
                            .setContentIntent(pending)
                            .setAutoCancel(true);
                    manager.notify(entry.getIntent().hashCode(), builder.build());
                    // The entry is marked only after notify returns, so an entry whose
                    // notification throws is not recorded and is tried again on the next
                    // successful load.
                    shown.edit().putBoolean(entry.getIntent(), true).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
