/*
 * Hosts a search results screen made of two fragments: a sort bar and a result list fed with the
 * "word", "from_where" and "search_tkl" intent extras. The activity is the listener for both
 * fragments. The list fragment asks it to show or hide the sort bar, and a sort chosen in the sort
 * fragment is passed on to both fragments, which are found again by their tags. The title bar's
 * right button opens SearchActivity, and resume and pause are reported to DataCollect.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.activity.fragment.ClipboardSearchContentFragment;
import com.activity.fragment.SearchSortFragment;
import com.activity.tools.BaseActivity;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.TitleBar;
import com.mobi.tool.RTool;

public class ClipBoardSearchActivity extends BaseActivity implements ClipboardSearchContentFragment.SearchListener, SearchSortFragment.SortClickListener {

    /**
     * The callbacks find the fragments through these tags, so they must stay equal to the tags
     * used in the add calls in onCreate; with any other tag the lookups return null.
     */
    private String TAG_SORT = "tag_sort";
    private String TAG_SEARCH_CONTENT = "search_content";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(this, "activity_clipboardsearch"));
        TitleBar titleBar = (TitleBar) findViewById(RTool.id(this, "activity_clipboardsearch_title"));
        titleBar.setTitle("已为您搜索到以下商品");
        titleBar.setRightBtnClickListener(mOnClickListener);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SearchSortFragment searchSortFragment = new SearchSortFragment();
        ClipboardSearchContentFragment clipboardSearchContentFragment = ClipboardSearchContentFragment.newInstance(getIntent().getStringExtra("word"), getIntent().getStringExtra("from_where"), getIntent().getStringExtra("search_tkl"));
        // A recreated screen keeps the fragments restored under these tags.
        if (savedInstanceState == null) {
            fragmentTransaction.add(RTool.id(this, "activity_clipboardsearch_sort_content"), searchSortFragment, TAG_SORT);
            fragmentTransaction.add(RTool.id(this, "activity_clipboardsearch_search_content"), clipboardSearchContentFragment, TAG_SEARCH_CONTENT);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void showSortLayout() {
        FragmentManager fm = getSupportFragmentManager();
        SearchSortFragment searchSortFragment = (SearchSortFragment) fm.findFragmentByTag(TAG_SORT);
        fm.beginTransaction().show(searchSortFragment).commit();
    }

    @Override
    public void hideSortLayout() {
        FragmentManager fm = getSupportFragmentManager();
        SearchSortFragment searchSortFragment = (SearchSortFragment) fm.findFragmentByTag(TAG_SORT);
        fm.beginTransaction().hide(searchSortFragment).commit();
    }

    @Override
    public void clickSort(String sortType) {
        FragmentManager fm = getSupportFragmentManager();
        SearchSortFragment searchSortFragment = (SearchSortFragment) fm.findFragmentByTag(TAG_SORT);
        searchSortFragment.changeSortChosenView(sortType);
        ClipboardSearchContentFragment searchContentFragment = (ClipboardSearchContentFragment) fm.findFragmentByTag(TAG_SEARCH_CONTENT);
        searchContentFragment.changeSort(sortType);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (RTool.id(ClipBoardSearchActivity.this, "titlebar_btn_right") == v.getId()) {
                Intent intent = new Intent(ClipBoardSearchActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onResume() {
        DataCollect.getInstance(this).onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        DataCollect.getInstance(this).onPause(this);
        super.onPause();
    }
}
