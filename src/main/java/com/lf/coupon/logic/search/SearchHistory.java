/*
 * Keeps recent search words in memory. They are loaded once from SharedPreferences, stored as a
 * JSON array of strings, and the whole list is written back after each change. The stored value is
 * read only on the first getHistory call. addHistory and clear both work on that same list, so the
 * preferences file is read at most once per object.
 */
package com.lf.coupon.logic.search;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索历史：最新的在前，不重复，最多 10 条，存在 SharedPreferences 中。
 * getHistory 返回的是本对象持有的列表，增加和清空都在这个列表上进行。
 */
public class SearchHistory {
    private static final String PREFS = "search_history";
    private static final String KEY = "history";
    private static final int MAX = 10;

    private List<String> mHistory;

    public SearchHistory() {
    }

    public List<String> getHistory(Context context) {
        if (mHistory == null) {
            mHistory = new ArrayList<String>();
            // A null here means nothing was ever saved, and the list simply stays empty.
            String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
            if (saved != null) {
                try {
                    JSONArray array = new JSONArray(saved);
                    for (int i = 0; i < array.length(); i++) {
                        mHistory.add(array.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mHistory;
    }

    public void addHistory(Context context, String word) {
        List<String> history = getHistory(context);
        // Removing the word first keeps entries unique, so adding "shoes" to [hat, shoes, bag]
        // gives [shoes, hat, bag].
        history.remove(word);
        history.add(0, word);
        // Trims from the oldest end until at most MAX (10) entries remain.
        while (history.size() > MAX) {
            history.remove(history.size() - 1);
        }
        save(context);
    }

    public void clear(Context context) {
        getHistory(context).clear();
        save(context);
    }

    private void save(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        sp.edit().putString(KEY, new JSONArray(mHistory).toString()).commit();
    }
}
