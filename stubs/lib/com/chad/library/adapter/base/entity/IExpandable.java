/*
 * Replacement of the unserved library BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a row
 * that can be expanded to show its sub items (see BaseMultiItemQuickAdapter.expand/collapse).
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
