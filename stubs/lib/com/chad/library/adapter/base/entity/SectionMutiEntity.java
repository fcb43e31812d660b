/*
 * Replacement of the unserved library BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a
 * section row of a multi-type section list, either a header (isHeader, header) or an item (t) whose
 * type comes from getItemType(). The class name keeps the spelling the project uses.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionMutiEntity<T> implements MultiItemEntity {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionMutiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionMutiEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
