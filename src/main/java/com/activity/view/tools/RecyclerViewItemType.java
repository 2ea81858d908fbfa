/*
 * Contract mapping an item position to a view type, and a view type to a layout id.
 */
package com.activity.view.tools;

public interface RecyclerViewItemType {
    int getViewType(int position);

    int getLayoutId(int viewType);

}
