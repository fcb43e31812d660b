/*
 * Groups recommended goods under one category, with the category's id, name and image, a flag for
 * the "more" link, and the goods list. Each goods uses a lighter sku type that holds only a spec
 * and two prices.
 */
package com.garmeto.garmeto.domain.entity;

import java.util.ArrayList;

public class TopicRecommendData {
    private int categoryId;
    private String categoryName;
    private String categoryImage;
    /**
     * 0 hides "more".
     */
    private int visible;
    /**
     * Declared as ArrayList and not List, so setGoods accepts only an ArrayList.
     */
    private ArrayList<TopicRecommendDataGoods> goods;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public ArrayList<TopicRecommendDataGoods> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<TopicRecommendDataGoods> goods) {
        this.goods = goods;
    }
}
