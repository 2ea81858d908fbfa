/*
 * Flattens a list of modules into one sorted list of rows for a RecyclerView and serves view
 * types, holders and grid spans from those rows. Each module's itemCount records how many of its
 * rows are already in mItems, so refresh and refreshAdd append only rows that are new. refresh
 * re-sorts the whole list by rank and subRank. refreshAdd skips sorting and slides new rows in
 * before the current last row. Holders come from the first module whose view type matches, and
 * binding hands each row's data to that holder.
 */
package com.lf.view.tools;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RVBaseAdapter extends RecyclerView.Adapter<RVModule<?>.RVBaseViewHolder> implements Comparator<RVModule<?>.RVItem> {
    protected List<RVModule<?>> mModules;
    /**
     * Rows from all modules, put in order by compare after refresh; getItemViewType and the span
     * lookup both index into this list.
     */
    protected List<RVModule<?>.RVItem> mItems;
    public static int tranY = -1;

    public RVBaseAdapter(List<RVModule<?>> arrays) {
        this.mModules = arrays;
        mItems = new ArrayList<RVModule<?>.RVItem>();
        refresh();
    }

    public Object getItem(int position) {
        return mItems.get(position).data;
    }

    public RVModule<?>.RVItem getRVItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public void onBindViewHolder(RVModule.RVBaseViewHolder holder, int position) {
        RVModule.RVItem item = mItems.get(position);
        holder.bindViewHolder(item);
    }

    @Override
    public RVModule.RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first module whose getItemType(null) equals viewType builds the holder; if no module
        // matches, null is returned.
        RVModule.RVBaseViewHolder holder = null;
        for (RVModule<?> module : mModules) {
            holder = module.getBaseViewHolder(parent, parent.getContext(), viewType);
            if (holder != null) {
                break;
            }
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Applies only to grid layouts: each row takes the span of the module that made it, so a
        // row fills the grid's width only when its module's span equals the span count.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RVModule<?>.RVItem item = mItems.get(position);
                    return item.span;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).itemType;
    }

    public void add(RVModule<?> module) {
        if (mModules != null) {
            mModules.add(module);
            refresh();
        }
    }

    public void add(int p, RVModule<?> module) {
        if (mModules != null && p <= mModules.size()) {
            mModules.add(p, module);
            refresh();
        }
    }

    public void remove(RVModule<?> module) {
        if (mModules != null) {
            int position = mModules.indexOf(module);
            remove(position);
        }
    }

    /**
     * Removes a module and builds the rows of the modules left again. An index of -1, which
     * remove(module) passes for an absent module, makes List.remove throw.
     */
    public void remove(int index) {
        mModules.remove(index);
        clearData();
        refresh();
    }

    public int getDataIndex(RVModule<?> module) {
        return (mModules != null && module != null) ? mModules.indexOf(module) : -1;
    }

    /**
     * Resets every module's itemCount so the next refresh builds all of their rows again from
     * index 0.
     */
    protected void clearData() {
        mItems.clear();
        for (RVModule<?> module : mModules) {
            module.itemCount = 0;
        }

        notifyDataSetChanged();
    }

    public void refresh(List<RVModule<?>> arrays) {
        mModules = arrays;
        // The list starts empty, so the given modules' itemCount values start again from 0 and
        // refresh() builds all of their rows.
        clearData();
        refresh();
    }

    /**
     * Appends only rows not yet added. A module with null data contributes one placeholder row,
     * made from position -1 with null data, the first time. A data module contributes rows from
     * its itemCount up to its data size. The whole list is then re-sorted and redrawn.
     */
    public void refresh() {
        for (RVModule<?> module : mModules) {
            if (module.getDatas() == null) {
                if (module.itemCount == 0) {
                    RVModule<?>.RVItem item = module.getRVItem(-1);
                    mItems.add(item);
                    module.itemCount++;
                }
            } else {
                for (int i = module.itemCount; i < module.getDatas().size(); i++) {
                    RVModule<?>.RVItem item = module.getRVItem(i);
                    mItems.add(item);
                    module.itemCount++;
                }
            }
        }
        Collections.sort(mItems, this);
        notifyDataSetChanged();
    }

    /**
     * Works like refresh but does not sort; when rows already exist, every new row is placed just
     * before the current last row.
     */
    public void refreshAdd() {
        int size = mItems.size();
        for (RVModule<?> module : mModules) {
            if (module.getDatas() == null) {
                if (module.itemCount == 0) {
                    RVModule<?>.RVItem item = module.getRVItem(-1);
                    mItems.add(item);
                    module.itemCount++;
                }
            } else {
                int len = module.getDatas().size();
                for (int i = module.itemCount; i < len; i++) {
                    RVModule<?>.RVItem item = module.getRVItem(i);

                    // keep the last item (e.g. the load footer) at the end
                    if (size != 0) {
                        mItems.add(mItems.size() - 1, item);
                    } else {
                        mItems.add(item);
                    }
                    module.itemCount++;
                }
            }
        }
        // Sends no notification when no row was added.
        if (mItems.size() != size) {
            if (size != 0 && mItems.size() > 37) {
                // The inserted rows begin at size - 1, the old last row's index, because they were
                // placed in front of that row.
                notifyItemRangeInserted(size - 1, mItems.size() - size);
            } else {
                notifyDataSetChanged();
            }

        }

    }

    @Override
    public int compare(RVModule<?>.RVItem lhs, RVModule<?>.RVItem rhs) {
        int rank = 0;
        if (lhs.rank == -1 || rhs.rank == -1) {
            // rows of the default rank -1 go after the ranked ones, in the order they were added
            rank = (lhs.rank == -1 ? 1 : 0) - (rhs.rank == -1 ? 1 : 0);
        } else {
            if (lhs.rank - rhs.rank != 0) {
                rank = lhs.rank - rhs.rank;
            } else if (lhs.subRank - rhs.subRank != 0) {
                rank = lhs.subRank - rhs.subRank;
            }
        }
        return rank;
    }
}
