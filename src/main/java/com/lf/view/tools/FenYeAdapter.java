/*
 * Paged grid adapter that packs data items into TableRows of mColumnCount cells built by the
 * subclass, plus one extra footer row at the end. Showing the loading footer asks the
 * OnLoadListener for the next page once per data change. The caller reports new data through
 * notifyDataSetChanged and the page state through setLoadType. Cell clicks reach the item listener
 * with the data index, and a click on the failed footer goes back to loading and asks for a load
 * again.
 */
package com.lf.view.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.mobi.tool.RTool;

import java.util.ArrayList;

/**
 * 分页列表的 Adapter：每行放 columnCount 个格子（由子类的 getView(int, View) 生成），
 * 最后一行是页脚，按 setLoadType 显示：1 加载中（显示时回调 OnLoadListener.onLoad 加载下一页），
 * 2 已加载完，3 加载失败（点击重试）。点格子回调 OnItemClickListener，position 为数据的下标。
 */
public abstract class FenYeAdapter<T> extends BaseAdapter {

    public static final int LOAD_TYPE_LOADING = 1;
    public static final int LOAD_TYPE_LOADED = 2;
    public static final int LOAD_TYPE_FAILED = 3;

    private Context mContext;
    /**
     * This is the caller's list itself, not a copy; counts and items always read its current size.
     */
    private ArrayList<T> mDatas;
    /**
     * Must be at least 1, because getCount divides by it.
     */
    private int mColumnCount = 1;
    private int mPaddingDp;
    private int mLoadType = LOAD_TYPE_LOADING;
    /** 数据变了之后页脚再次显示"加载中"时才回调 onLoad，避免同一页重复加载 */
    private boolean mNeedLoad = true;
    private OnLoadListener mOnLoadListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Each footer view is built on first need and reused afterwards.
     */
    private View mLoadingView, mLoadedView, mLoadFailedView;

    public FenYeAdapter(Context context, ArrayList<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 生成第 position 条数据的格子
     */
    public abstract View getView(int position, View convertView);

    public View getLoadingView() {
        return createFooterText(RTool.string(mContext, "data_load_loading"));
    }

    public View getLoadedView() {
        // The default finished footer is an empty View, so nothing shows after the last page.
        return new View(mContext);
    }

    public View getLoadFailedView() {
        TextView view = createFooterText(RTool.string(mContext, "data_load_fail"));
        // Puts the refresh hint on a second line below the failure text.
        view.append("\n" + mContext.getString(RTool.string(mContext, "data_load_refresh")));
        return view;
    }

    private TextView createFooterText(int stringId) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setText(stringId);
        // AbsListView params are used because the footer is returned directly as a list row.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                UnitConvert.DpToPx(mContext, 48)));
        return view;
    }

    public Context getContext() {
        return mContext;
    }

    public int getRealCount() {
        return mDatas.size();
    }

    @Override
    public int getCount() {
        // Rows round up, plus one footer row. For example, 7 items in 3 columns give (7+2)/3 = 3
        // rows and a count of 4, and 0 items give a count of 1.
        return (getRealCount() + mColumnCount - 1) / mColumnCount + 1;
    }

    @Override
    public T getItem(int position) {
        // Indexed by data position, not by list row.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer at the last position and type 0 is a grid row, so a recycled footer
        // is not passed in as a grid row's convertView.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-arms the load trigger, so the next bind of the loading footer asks for another page.
        mNeedLoad = true;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1) {
            return getFooterView();
        }
        // The parent is kept as an AdapterView so that cell clicks can pass it to the item
        // listener.
        final AdapterView<?> adapterView = (AdapterView<?>) parent;
        TableRow row;
        View[] cells;
        if (convertView == null) {
            row = new TableRow(mContext);
            int padding = UnitConvert.DpToPx(mContext, mPaddingDp);
            row.setPadding(padding, padding, padding, 0);
            cells = new View[mColumnCount];
            // The cells array is stored as the row's tag, so a recycled row can hand each cell
            // back to the subclass as its convertView.
            row.setTag(cells);
        } else {
            row = (TableRow) convertView;
            cells = (View[]) row.getTag();
        }
        // Old cells are detached first, because adding a view that still has a parent throws.
        row.removeAllViews();
        for (int i = 0; i < mColumnCount; i++) {
            // Maps row and column to a data index; for example, row 2, column 1 with 3 columns is
            // item 7.
            final int dataPosition = position * mColumnCount + i;
            View cell;
            if (dataPosition < getRealCount()) {
                // The subclass gets back the cell last used in this slot and may reuse it.
                cell = getView(dataPosition, cells[i]);
                cells[i] = cell;
                // A fresh listener is set on each bind, so a click reports the data index of this
                // bind.
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(adapterView, v, dataPosition, dataPosition);
                        }
                    }
                });
            } else {
                // 最后一行不满时用空格子占位，保持每格宽度一样
                cell = new View(mContext);
                cell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
            }
            row.addView(cell);
        }
        return row;
    }

    private View getFooterView() {
        // Loaded and failed footers are returned as they are; only the loading footer can trigger
        // a load.
        if (mLoadType == LOAD_TYPE_LOADED) {
            if (mLoadedView == null) {
                mLoadedView = getLoadedView();
            }
            return mLoadedView;
        }
        if (mLoadType == LOAD_TYPE_FAILED) {
            if (mLoadFailedView == null) {
                mLoadFailedView = getLoadFailedView();
                // The retry listener is attached once, when the failed view is first built.
                mLoadFailedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setLoadType refreshes without re-arming mNeedLoad, so the direct onLoad
                        // call below is what requests the retry.
                        setLoadType(LOAD_TYPE_LOADING);
                        if (mOnLoadListener != null) {
                            mOnLoadListener.onLoad();
                        }
                    }
                });
            }
            return mLoadFailedView;
        }
        if (mLoadingView == null) {
            mLoadingView = getLoadingView();
        }
        // For example, after notifyDataSetChanged the first bind of the loading footer calls
        // onLoad and clears the flag, so later rebinds while scrolling do not ask for the same
        // page again.
        if (mNeedLoad && mOnLoadListener != null) {
            mNeedLoad = false;
            mOnLoadListener.onLoad();
        }
        return mLoadingView;
    }

    public void setLoadType(int loadType) {
        // Only a real change refreshes the list, and it uses the base notify so the load trigger
        // is not re-armed. Setting LOADING while already loading does nothing.
        if (mLoadType != loadType) {
            mLoadType = loadType;
            super.notifyDataSetChanged();
        }
    }

    public void setColumnCount(int columnCount) {
        // Does not refresh the list; getCount and row binding use the new value from the next
        // notify on.
        mColumnCount = columnCount;
    }

    public void setPaddingDp(int paddingDp) {
        // The padding goes on the top, left and right of a row when that row is first created.
        mPaddingDp = paddingDp;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 不再回调，换 Adapter 前调用
     */
    public void release() {
        // Clears both callbacks; a footer retry listener that is already attached then finds no
        // load listener to call.
        mOnLoadListener = null;
        mOnItemClickListener = null;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
