/*
 * An expandable list that adds a footer holding a progress bar and a "load done" text, and asks a
 * listener for more data when scrolling stops on the last row. Construction inflates the footer
 * and installs the list's own scroll listener. setAdapter attaches the footer only if load-more is
 * enabled at that moment, so setLoadMoreEnabled must be called before setAdapter for the footer to
 * change. The caller updates the footer with setLoadType after each page arrives.
 */
package com.activity.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobi.tool.RTool;

public class AutoLoadExpandableListView extends ExpandableListView {
    /**
     * 需要加载更多
     */
    public static final int TYPE_NEEDLOADMORE  = 1;
    /**
     * 加载完成
     */
    public static final int TYPE_LOADDONE      = 2;
    /**
     * listView的脚布view
     */
    private             View              mFooterView;
    /**
     * 加载进度条
     */
    private             ProgressBar       mLoadProgressBar;
    /**
     * 加载完成的文案
     */
    private             TextView          mLoadDoneText;
    /**
     * 加载更多的状态,默认需要加载
     */
    private             int               mLoadType        = TYPE_NEEDLOADMORE;
    /**
     * 是否允许加载更多,默认允许
     */
    private             boolean           mLoadMoreEnabled = true;
    /**
     * 上拉加载更多的回调
     */
    private LoadMoreListener mLoadMoreListener;

    /**
     * All three constructors funnel here, so the footer and scroll listener are set up whether the
     * view is created from code or from XML.
     */
    public AutoLoadExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
        // The list registers its own listener here. A later setOnScrollListener call from outside
        // replaces it and ends the automatic loading.
        this.setOnScrollListener(mOnScrollListener);
    }

    private void initFooter() {
        // With attachToRoot false, the footer gets layout params from this list but joins it only
        // through addFooterView in setAdapter.
        mFooterView = LayoutInflater.from(getContext()).inflate(RTool.layout(getContext(),
                "layout_autoloadexpandablelistview_footer"), this, false);
        mLoadProgressBar = (ProgressBar) mFooterView.findViewById(RTool.id(getContext(),
                "layout_autoloadexpandablelistview_footer_loading"));
        mLoadDoneText = (TextView) mFooterView.findViewById(RTool.id(getContext(),
                "layout_autoloadexpandablelistview_footer_loaddone"));
    }

    public AutoLoadExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadExpandableListView(Context context) {
        this(context, null);
    }

    /**
     * 先添加footerView,再设置适配器
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The footer is added before super.setAdapter, so the adapter wrapped by the list already
        // contains the footer row.
        if (mLoadMoreEnabled) {
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.mLoadMoreEnabled = enabled;
    }

    /**
     * Values other than the two constants are stored but leave the footer unchanged. TYPE_LOADDONE
     * also stops the idle trigger, because that trigger requires TYPE_NEEDLOADMORE.
     */
    public void setLoadType(int type) {
        mLoadType = type;
        if (mLoadType == TYPE_NEEDLOADMORE) {
            showloadMore();
        } else if (mLoadType == TYPE_LOADDONE) {
            showloadDone();
        }
    }

    private void showloadMore() {
        mLoadProgressBar.setVisibility(View.VISIBLE);
        mLoadDoneText.setVisibility(View.GONE);
    }

    private void showloadDone() {
        mLoadProgressBar.setVisibility(View.GONE);
        mLoadDoneText.setVisibility(View.VISIBLE);
    }

    AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滑动停止
                    // getAdapter returns the flat wrapped adapter, whose count includes the
                    // footer, so the last position is the footer row. For example, 10 flattened
                    // rows plus the footer give a count of 11, and the check passes when position
                    // 10 is visible.
                    if (mLoadMoreEnabled
                        //滑动到最后一行
                            && getLastVisiblePosition() == getAdapter().getCount() - 1
                            //处于需要加载更多的状态
                            && mLoadType == TYPE_NEEDLOADMORE
                            //请求更多数据的接口存在
                            && mLoadMoreListener != null) {
                        // The type stays TYPE_NEEDLOADMORE after this, so each later idle stop at
                        // the bottom calls loadMore again until the caller sets TYPE_LOADDONE.
                        showloadMore();
                        mLoadMoreListener.loadMore();
                    }
            }

        }

        // Nothing happens while the list scrolls; only the idle state can trigger loading.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    };

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    /**
     * 加载更多页面的回调
     */
    public interface LoadMoreListener {
        /**
         * Runs on the UI thread from the scroll callback. Results should come back through
         * setLoadType.
         */
        public void loadMore();
    }
}
