/*
 * Base for one section of a RecyclerView list. A module supplies its data and turns each element
 * into an RVItem that carries sort keys, a view type and a grid span. It also builds holders for
 * its view type and handles clicks on its rows. The adapter calls getRVItem for each data position
 * and getBaseViewHolder for each view type. A holder stores the bound element in its row's tag so
 * that onClick can pass it back to onItemClick.
 */
package com.lf.view.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.coupon_logic.R;

import java.util.ArrayList;

public abstract class RVModule<T> implements View.OnClickListener {

    /**
     * Default rank -1 gets special handling in RVBaseAdapter.compare.
     */
    private int mRank = -1;
    private int mSubRank = 1;
    private int mSubRankStart = 0;
    private int mSubRankItemCount = 1;
    private int mSubRankGroupCount = 1;
    private int mSpan = 1;
    private boolean mNeedAnimation;
    /**
     * Number of this module's rows already in the adapter's list; the adapter reads, increments
     * and resets it directly.
     */
    public int itemCount;

    public void setRank(int rank) {
        mRank = rank;
    }


    /**
     * contentCount must not be zero whenever positions reach startIndex, because getRVItem divides
     * by it.
     */
    public void setSubRank(int subRank, int startIndex, int contentCount, int groupCount) {
        mSubRank = subRank;
        mSubRankStart = startIndex;
        mSubRankItemCount = contentCount;
        mSubRankGroupCount = groupCount;
    }


    public void setSpan(int span) {
        mSpan = span;
    }

    public RVBaseViewHolder getBaseViewHolder(ViewGroup parent, Context context, int viewType) {
        RVBaseViewHolder viewHolder = null;
        // Matches against the type of a null item, so a module whose getItemType depends on the
        // item must handle null and gets holders for that one type only.
        if (viewType == getItemType(null)) {
            viewHolder = getViewHolder(parent, context, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Reads the element that bindViewHolder stored under tag_id; the cast is unchecked, and
        // the value is null for a placeholder row.
        T item = (T) v.getTag(R.id.tag_id);
        onItemClick(v, item);
    }

    public RVItem getRVItem(int position) {
        RVItem it = new RVItem();
        // A negative position marks the single placeholder row of a module with no data; it
        // carries no element, and its subRank is the start index.
        if (position < 0) {
            it.rank = getRank();
            it.subRank = getSubRankStart();
            it.itemType = getItemType(null);
            it.span = getSpan();
        } else {
            it.data = getDatas().get(position);

            it.rank = getRank();
            // Rows before startIndex get subRank*10000+position, and later rows are grouped in
            // runs of contentCount.
            if (position < getSubRankStart()) {
                it.subRank = getSubRank() * 10000 + position;
            } else {
                int group = (position - getSubRankStart()) / getSubRankCount() + 1;
                it.subRank = (group * getSubRankGroupCount()) * 1000000 + getSubRank() * 10000
                        + (position - getSubRankStart()) % getSubRankCount();
            }
            it.itemType = getItemType(it.data);
            it.span = getSpan();
        }
        return it;
    }

    public int getRank() {
        return mRank;
    }

    public int getSubRank() {
        return mSubRank;
    }

    public int getSubRankStart() {
        return mSubRankStart;
    }

    public int getSubRankCount() {
        return mSubRankItemCount;
    }

    public int getSubRankGroupCount() {
        return mSubRankGroupCount;
    }

    public int getSpan() {
        return mSpan;
    }

    public int getItemType(T item) {
        // The default type is the hash code of the module's class, so all rows of a module share
        // one view type.
        return this.getClass().hashCode();
    }

    public boolean getNeedAnimation() {
        return mNeedAnimation;
    }

    public void setNeedAnimation(boolean mNeedAnimation) {
        this.mNeedAnimation = mNeedAnimation;
    }

    public class RVItem {
        public int rank;
        public int subRank;
        public int itemType;
        public int span;
        public T data;
    }

    public abstract RVBaseViewHolder getViewHolder(ViewGroup parent, Context context, int viewType);

    public abstract void onItemClick(View v, T item);

    public abstract ArrayList<T> getDatas();

    public abstract class RVBaseViewHolder extends RecyclerView.ViewHolder {
        protected View mView;

        public RVBaseViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            // AdapterView throws when setOnClickListener is called on it, so such item views get
            // no click handler.
            if (!(itemView instanceof AdapterView)) {
                itemView.setOnClickListener(RVModule.this);
            }
        }

        public void bindViewHolder(RVItem item) {
            mView.setTag(R.id.tag_id, item.data);
            onBindViewHolder(item.data);
        }

        public abstract void onBindViewHolder(T item);

    }

    public class SimpleViewHolder extends RVBaseViewHolder {
        public ArrayList<View> mHolderViews;

        public SimpleViewHolder(View itemView, Class<T> cla) {
            super(itemView);
            // Replaces any layout params with full width and content height.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (itemView instanceof ViewGroup) {
                // mHolderViews stays null for a view that is not a ViewGroup; onBindViewHolder
                // then takes the single-view branch, which does not use it.
                mHolderViews = Bean2View.holdViews(cla, (ViewGroup) itemView);
            }
        }

        @Override
        public void onBindViewHolder(T item) {
            if (mView instanceof ViewGroup) {
                Bean2View.showViews(mView.getContext(), item, mHolderViews);
            } else {
                Bean2View.showView(mView.getContext(), item, mView);
            }
        }
    }
}
