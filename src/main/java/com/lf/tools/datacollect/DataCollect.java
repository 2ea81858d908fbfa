/*
 * Counts events in a private SharedPreferences file under keys of the form event:label and
 * forwards each counted event to MobclickAgent. A lazily created singleton holds the preferences,
 * and the lifecycle calls pass straight through.
 */
package com.lf.tools.datacollect;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计: 记下每个事件的次数(本地保存), 并交给友盟统计。onceEvent 的事件只记一次。
 */
public class DataCollect {

    private static DataCollect mDataCollect;
    private SharedPreferences mPreferences;

    private DataCollect(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("data_collect", Context.MODE_PRIVATE);
    }

    public static DataCollect getInstance(Context context) {
        if (mDataCollect == null) {
            mDataCollect = new DataCollect(context);
        }
        return mDataCollect;
    }

    public void addEvent(Context context, String event) {
        addEvent(context, event, "");
    }

    public void addEvent(Context context, String event, String label) {
        // Example: event "share" with no label gives the key "share:", whose count is read,
        // incremented and written back with apply().
        String key = event + ":" + label;
        mPreferences.edit().putInt(key, mPreferences.getInt(key, 0) + 1).apply();
        MobclickAgent.onEvent(context, event, label);
    }

    public void onceEvent(Context context, String event) {
        // This checks the same key that addEvent builds for an empty label, so once an unlabeled
        // addEvent for this event has run, later calls do nothing.
        if (!mPreferences.contains(event + ":")) {
            addEvent(context, event);
        }
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
