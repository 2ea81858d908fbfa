/*
 * Search screen that shows a search box with saved history and hot words, and switches to a
 * results panel held by SearchContentFragment when a query runs. A query can come from typed text,
 * a history row, a hot-word chip, or launch parameters read from intent extras or from JSON
 * embedded in the intent's data URI. Each path builds a LoadParam and calls goToLoad, which hides
 * history, hands the parameters to the fragment, shows the sort tabs and hides the keyboard;
 * showSearch reverses that. Sort tabs and mSortKeys share positions, so tab i sorts by key i.
 */
package com.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.tools.BaseActivity;
import com.activity.view.EditTextHelper;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.SearchHotWordsLoader;
import com.lf.coupon.logic.search.SearchHistory;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.MyImageButton;
import com.lf.view.tools.UnitConvert;
import com.lf.view.tools.WordsFlowLayout;
import com.my.coupon.adapter.SearchHistoryAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, TextView.OnEditorActionListener {
    private SearchHistory mSearchHistory;
    /**
     * Container for the hot-word chips built by addTextView.
     */
    private WordsFlowLayout flowLayout;
    /**
     * Sort values indexed by tab position. Position 0 holds an empty string, meaning no sort
     * parameter. goToLoad maps a sort value back to its tab with indexOf.
     */
    private ArrayList<String> mSortKeys = new ArrayList<String>();

    Handler handler = new Handler();

    /**
     * Forces the soft keyboard up for the search box. showSearch posts this through handler after
     * a 200 ms delay.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            EditText editText = (EditText) findViewById(App.id("edit_edit"));
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(App.layout("qq_activity_search"));

        EditText editText = (EditText) findViewById(App.id("edit_edit"));
        editText.setOnEditorActionListener(this);
        editText.setOnClickListener(this);

        // An optional "title" extra replaces the search box hint.
        String hintStr = getIntent().getStringExtra("title");
        if (hintStr != null && hintStr.length() > 0) {
            editText.setHint(hintStr);
        }

        View searchLayout = findViewById(App.id("search_layout_search"));
        EditTextHelper.init(this, searchLayout);

        View backLayout = findViewById(App.id("search_button_back"));
        backLayout.setOnClickListener(this);

        View searchButton = findViewById(App.id("search_button_search"));
        searchButton.setOnClickListener(this);

        GridView gridView = (GridView) findViewById(App.id("search_grid_tab"));
        ArrayList<String> list = new ArrayList<String>();
        list.add(App.string("search_tab_1"));
        list.add(App.string("search_tab_2"));
        list.add(App.string("search_tab_3"));
        list.add(App.string("search_tab_4"));
        TabAdapter adapter = new TabAdapter(this, list);
        gridView.setAdapter(adapter);
        // Single choice mode lets setItemChecked highlight exactly one sort tab, and tab 0 starts
        // checked.
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridView.setSelection(0);
        gridView.setItemChecked(0, true);
        gridView.setOnItemClickListener(this);


        // Order must match the four tab labels added above, because onItemClick sends
        // mSortKeys.get(position) as the sort value.
        mSortKeys.add("");
        mSortKeys.add("sale");
        mSortKeys.add("highpricecoupon");
        mSortKeys.add("lowgoodprice");

        mSearchHistory = new SearchHistory();

        ListView historyListView = (ListView) findViewById(App.id("search_list_history_list"));
        // The footer holds the clear-history control. Adding it makes the ListView wrap its
        // adapter in a HeaderViewListAdapter, which onClick and goToLoad unwrap to reach
        // SearchHistoryAdapter.
        View footer = View.inflate(this,
                App.layout("qq_layout_search_history_clear"), null);
        historyListView.addFooterView(footer);
        historyListView.setOnItemClickListener(this);

        SearchHistoryAdapter searchHistoryAdapter=new SearchHistoryAdapter(this, mSearchHistory.getHistory(this));

        historyListView.setAdapter(searchHistoryAdapter);

        // Looked up through the list because the clear view lives in the footer inflated above.
        View clearView = historyListView.findViewById(App.id("search_history_layout_clear"));
        clearView.setOnClickListener(this);

        flowLayout = (WordsFlowLayout) findViewById(App.id("layout_flow"));
        flowLayout.setChildViewHorizontalPadding(UnitConvert.DpToPx(this,10.0f));
        flowLayout.setChildViewVerticalPadding(UnitConvert.DpToPx(this,12.0f));
        //热门搜索缓存
        JSONObject hotword = SearchHotWordsLoader.getInstance(this).getResult();
        // Only cached hot words are shown; with no cached result the flow layout stays empty.
        if (hotword != null)
            bindData(hotword);

        LoadParam lp = new LoadParam();
        StringBuffer fromWhere = new StringBuffer();

        ArrayList<String> keys = new ArrayList<>();
        keys.add("word");
        keys.add("sort");
        keys.add("price_above");
        keys.add("price_below");
        keys.add("classify_id");
        keys.add("random_id");
        keys.add("sale");
        keys.add("highpricecoupon");
        keys.add("lowgoodprice");

        // Each launch key found is appended in plain form to fromWhere with no separator between
        // pairs, e.g. word=tea then sort=sale gives "word=teasort=sale". The same value is added
        // URL-encoded to lp.
        for (String key : keys) {
            String value = getEncoderData(key);
            if (value != null) {
                fromWhere.append(key).append("=").append(value).append("");
                try {
                    // If UTF-8 encoding throws, the raw value is still added.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                lp.addParams(key, value);
            }
        }

        // An explicit "fromwhere" extra wins; otherwise the concatenated key=value string becomes
        // the source tag.
        String source = getIntent().getStringExtra("fromwhere");
        if (source == null || source.equals("")) {
            source = fromWhere.toString();
        }

        // With at least one launch parameter, results load at once; with none, the screen opens on
        // history and hot words.
        if (lp.getParams().size() > 0) {
            goToLoad(source, lp);
        } else {
            showSearch();
        }
    }

    /**
     * Splits the comma-separated hot_words string into one chip per word, so "a,b" gives two
     * chips. A missing key throws JSONException, which is swallowed, and then no chips are added.
     */
    public void bindData(JSONObject data) {
        try {
            String hotwords = data.getString("hot_words");
            String arr[] = hotwords.split(",");
            for (final String word :
                    arr) {
                addTextView(word);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds a padded, centred 12sp chip. Tapping it puts the word in the search box and runs
     * goToSearch, so the word is also saved to history like a typed query.
     */
    private void addTextView(final String word) {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(App.color("background_text_1"));
        textView.setText(word);
        textView.setTextSize(12);
        textView.setPadding(UnitConvert.DpToPx(this, 15.0f), UnitConvert.DpToPx(this, 5.0f), UnitConvert.DpToPx(this, 15.0f), UnitConvert.DpToPx(this, 5.0f));
        textView.setBackgroundDrawable(App.drawable("hot_search_words_bg"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) findViewById(App.id("edit_edit"));
                editText.setText(word);
                goToSearch();
            }
        });
        flowLayout.addView(textView);
    }

    /**
     * Handles both the history list and the sort tab grid, told apart by the parent's view id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getId() == App.id("search_list_history_list")) {
            String search = (String) parent.getAdapter().getItem(position);
            EditText editText = (EditText) findViewById(App.id("edit_edit"));
            editText.setText(search);
            goToSearch();
        }
        else if (parent.getId() == App.id("search_grid_tab")) {
            // A tab click re-sorts the current results. It edits the fragment's existing LoadParam
            // in place, so the word and other filters are kept.
            SearchContentFragment contentFragment= (SearchContentFragment)getSupportFragmentManager().findFragmentById(App.id("search_layout_coupons"));

            LoadParam loadParam=contentFragment.getLoadParam();

            // Acts only once a search has set parameters. Tab 0 removes sort entirely instead of
            // sending an empty value; tab 1, for example, sets sort=sale.
            if(loadParam.getParams().size()>0){
                if ("".equals(mSortKeys.get(position)))
                    loadParam.getParams().remove("sort");
                else
                    loadParam.addParams("sort", mSortKeys.get(position));
                // from_where was stored in these params by the fragment's searchData, so the
                // original source tag is reused.
                goToLoad(loadParam.getParams().get("from_where"), loadParam);
            }
        }
    }

    /**
     * Dispatches clicks by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == App.id("search_button_back")) {
            EditText editText = (EditText) findViewById(App.id("edit_edit"));
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // The keyboard is hidden before the screen closes.
            finish();
        } else if (v.getId() == App.id("search_button_search")) {
            goToSearch();
        } else if (v.getId() == App.id("edit_edit")) {
            // Tapping the search box while results show switches back to the history view and
            // restores the default hint.
            EditText editText = (EditText) findViewById(App.id("edit_edit"));
            editText.setHint(App.string("search_search_hint"));
            showSearch();
        } else if (v.getId() == App.id("search_history_layout_clear")) {
            // Clears stored history, then notifies the SearchHistoryAdapter wrapped inside the
            // footer adapter so the list redraws.
            mSearchHistory.clear(App.mContext);
            ListView searchHistory = (ListView) findViewById(App.id("search_list_history_list"));
            SearchHistoryAdapter adapter = (SearchHistoryAdapter) ((HeaderViewListAdapter)(searchHistory.getAdapter())).getWrappedAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs a typed query; empty text does nothing. The plain text is saved to history first, then
     * URL-encoded into the word param and loaded with source tag "search". For example, "red
     * shoes" is stored as typed and sent as red+shoes.
     */
    private void goToSearch() {
        EditText editText = (EditText) findViewById(App.id("edit_edit"));
        String search = editText.getText().toString();
        if (search != null && search.length() != 0) {
            mSearchHistory.addHistory(App.mContext, search);
            LoadParam lp = new LoadParam();
            try {
                search = URLEncoder.encode(search, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            lp.addParams("word", search);
            goToLoad("search", lp);
        }
    }

    /**
     * Switches from history to results. It hides the history panel and refreshes its list so a
     * just-added entry appears next time. It then starts the fragment's load, reveals the results
     * and tabs, checks the tab that matches the sort, hides the keyboard and logs a search event.
     */
    private void goToLoad(String fromWhere, LoadParam loadParam) {
        ListView historyListView = (ListView) findViewById(App.id("search_list_history_list"));
        findViewById(App.id("search_list_history")).setVisibility(View.GONE);
        SearchHistoryAdapter adapter = (SearchHistoryAdapter) ((HeaderViewListAdapter)(historyListView.getAdapter())).getWrappedAdapter();
        adapter.notifyDataSetChanged();

        SearchContentFragment contentFragment= (SearchContentFragment)getSupportFragmentManager().findFragmentById(App.id("search_layout_coupons"));
        contentFragment.searchData(fromWhere,loadParam);


        //显示Fragment
        findViewById(App.id("search_layout_coupons")).setVisibility(View.VISIBLE);

        GridView gridView = (GridView) findViewById(App.id("search_grid_tab"));
        gridView.setVisibility(View.VISIBLE);
        // Maps the sort value back to a tab. A missing sort gives null, which indexOf does not
        // find, so -1 falls back to tab 0. Any value outside the four keys also lands on tab 0,
        // while sort=lowgoodprice selects tab 3.
        int indext = 0;
        String sort=loadParam.getParams().get("sort");
        indext=mSortKeys.indexOf(sort);
        if(indext<0||indext>3)
            indext=0;

        gridView.setSelection(indext);
        gridView.setItemChecked(indext, true);

        EditText editText = (EditText) findViewById(App.id("edit_edit"));
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        DataCollect.getInstance(App.mContext).addEvent(this, App.string("collect_search_coupon"), "all");
    }

    /**
     * Returns to the history view, hides results and tabs, then shows the keyboard 200 ms later
     * through runnable.
     */
    private void showSearch() {
        findViewById(App.id("search_list_history")).setVisibility(View.VISIBLE);
        findViewById(App.id("search_layout_coupons")).setVisibility(View.GONE);
        findViewById(App.id("search_grid_tab")).setVisibility(View.GONE);
        handler.postDelayed(runnable, 200);
    }

    /**
     * Only the keyboard's search action runs a query and consumes the event; other actions return
     * false so default handling continues.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            goToSearch();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Renders each sort label in the grid, recycling cells through a ViewHolder stored as the view
     * tag. getView inflates its own layout, so the 0 resource passed to super is not used for grid
     * cells.
     */
    public class TabAdapter extends ArrayAdapter<String> {

        public TabAdapter(Context context, List<String> data) {
            super(context, 0, data);
        }

        public class ViewHolder {
            public TextView mTextView;
            public MyImageButton mImageView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(SearchActivity.this,
                        App.layout("qq_layout_item_tab_2"), null);
                viewHolder = new ViewHolder();
                viewHolder.mTextView = (TextView) convertView.findViewById(App.id("tab_text"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTextView.setText(getItem(position));
            return convertView;
        }

    }

    @Override
    protected void onResume() {
        // Reports resume to DataCollect before the superclass call; onPause mirrors this for
        // pause.
        DataCollect.getInstance(this).onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        DataCollect.getInstance(this).onPause(this);
        super.onPause();
    }

    private String getEncoderData(String param) {
        if (getIntent().getData() == null) {
            if (getIntent().getStringExtra(param) != null) {
                return getIntent().getStringExtra(param);
            }
        } else {
            Uri uri = getIntent().getData();
            JSONObject jObj;
            try {
                jObj = new JSONObject(uri.toString().replace(uri.getScheme() + "://", ""));
                JSONArray jArr = (JSONArray) jObj.get("data");
                jObj = (JSONObject) jArr.get(0);
                return jObj.getString(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
