/*
 * RecyclerView adapter that hands view-type lookup, holder creation, binding and attach/detach
 * resource handling to the module items in its list. The first item whose type matches builds each
 * holder. Every bind passes the item the context saved from the parent of the last created holder.
 * The add, addAll, remove and clearData methods change the list and send the matching change
 * notification.
 */
package com.activity.view.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RVBaseAdapter<M extends RVBaseModule> extends RecyclerView.Adapter<RVBaseViewHolder> {
    protected List<M> mDatas=new ArrayList<>();
    private Context mContext;


    public M getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        mDatas.get(position).onBindViewHolder(mContext, holder, position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Returns null if no current item reports viewType; otherwise the parent's context is kept
        // for later binds and reshowResource calls.
        RVBaseViewHolder rvBaseViewHolder = null;
        for (M m : mDatas) {
            if (m.getItemType() == viewType) {
                mContext = parent.getContext();
                rvBaseViewHolder = m.onCreateViewHolder(parent, viewType);
                break;
            }
        }
        return rvBaseViewHolder;
    }

    @Override
    public void onViewDetachedFromWindow(RVBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        Log.d("RVBaseAdapter", "position--->onViewDetachedFromWindow" + position);

        // Holders whose adapter position is NO_POSITION (-1) or lies past the end of the list are
        // skipped.
        if (mDatas != null && position > 0 && position < mDatas.size()) {
            M m = mDatas.get(position);
            if (m != null) {
                // Each module drops its context here and gets it back in onViewAttachedToWindow
                // through reshowResource.
                m.releaseResource(holder);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RVBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (mDatas != null && position > 0 && position < mDatas.size()) {
            M m = mDatas.get(position);
            if (m != null) {
                m.reshowResource(holder, mContext);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getItemType();
    }

    public void addAll(List<M> datas) {
        if (mDatas != null) {
            mDatas.addAll(datas);
            // The range starts at the old size: 5 items plus 3 new gives a size of 8, so positions
            // 5 to 7 are announced as inserted.
            notifyItemRangeInserted(mDatas.size()-datas.size(), datas.size());
        }
    }

    public void add(M m) {
        if (mDatas != null) {
            mDatas.add(m);
            int index = mDatas.size() - 1;
            notifyItemInserted(index);
        }
    }

    public void add(int index, M m) {
        // An index equal to the size appends; larger indexes are ignored with no notification.
        if (mDatas != null && index <= mDatas.size()) {
            mDatas.add(index, m);
            notifyItemInserted(index);
        }
    }

    public void remove(M m){
        if (mDatas != null) {
            int removeIndex = mDatas.indexOf(m);
            remove(removeIndex);
        }
    }


    public void remove(int index){
        mDatas.remove(index);
        notifyItemRemoved(index);
    }

    public int getDataIndex(M m){
        return mDatas!=null &&m!=null? mDatas.indexOf(m) :-1;
    }


    protected void clearData(){
        mDatas.clear();
        notifyDataSetChanged();
    }
}
