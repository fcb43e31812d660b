/*
 * Top-level group row for an expandable list: it holds a title, reports
 * ProblemsAdapter.TYPE_LEVEL_0 as its item type, and always reports depth 0.
 */
package com.garmeto.garmeto.domain;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garmeto.garmeto.adpter.ProblemsAdapter;

/**
 * Expandable group whose children are Level1Item entries.
 */
public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
    /**
     * Public and mutable, set only by the constructor here.
     */
    public String title;

    public Level0Item(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return ProblemsAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
