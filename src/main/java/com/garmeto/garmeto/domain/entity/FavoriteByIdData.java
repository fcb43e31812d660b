/*
 * One favorite record linking its own id to the content it points at and that content's type.
 */
package com.garmeto.garmeto.domain.entity;

public class FavoriteByIdData {
    /**
     * The favorite id.
     */
    private int id;
    /**
     * The goods id.
     */
    private int contentId;
    /**
     * 1 = goods.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
