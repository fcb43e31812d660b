/*
 * One category: id, name, image and a selection flag set by the app rather than read from the
 * reply.
 */
package com.garmeto.garmeto.domain.entity;

public class CategoryData {
    /**
     * Primitive int, so the id is 0 until set.
     */
    private int id;
    private String name;
    private String image;
    /**
     * Selected (client side).
     */
    private boolean state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
