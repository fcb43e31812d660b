/*
 * A section-list row that wraps one CategoryTagDataCategorys item and also carries its own id,
 * name and list of such items. The list, id and name are filled only through setters and are kept
 * apart from the wrapped item.
 */
package com.garmeto.garmeto.domain.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.garmeto.garmeto.utils.EmptyUtils;

import java.util.ArrayList;

public class CategoryTagData extends SectionEntity<CategoryTagDataCategorys> {
    private ArrayList<CategoryTagDataCategorys> categoryBeanList;
    private int id;
    private String name;


    /**
     * The one-argument SectionEntity constructor makes a non-header row that holds t.
     */
    public CategoryTagData(CategoryTagDataCategorys t) {
        super(t);
    }


    public ArrayList<CategoryTagDataCategorys> getCategoryBeanList() {
        return categoryBeanList;
    }

    public void setCategoryBeanList(ArrayList<CategoryTagDataCategorys> categoryBeanList) {
        this.categoryBeanList = categoryBeanList;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        // Returns "" whenever EmptyUtils.isEmpty(name) is true; only a name that check accepts is
        // returned as stored.
        return EmptyUtils.isEmpty(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
