/*
 * Expandable first-level row that holds a text string and child ProblemsBean items. It reports
 * ProblemsAdapter.TYPE_LEVEL_1 as its view type and 1 as its nesting level.
 */
package com.garmeto.garmeto.domain;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garmeto.garmeto.adpter.ProblemsAdapter;

public class Level1Item extends AbstractExpandableItem<ProblemsBean> implements MultiItemEntity {
    public String content;
    public Level1Item(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return ProblemsAdapter.TYPE_LEVEL_1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

}
