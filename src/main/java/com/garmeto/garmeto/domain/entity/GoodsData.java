/*
 * Holds one goods record with its images and sku list, and tells a multi-type list adapter which
 * row layout to use. getItemType reads only the sku list, so replacing the list through setSku
 * changes the row type the next time the row is bound. favoriteId is filled in by the client, not
 * read with the other fields.
 */
package com.garmeto.garmeto.domain.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodsData implements MultiItemEntity {
    private int id;
    private String name;
    private String thumbnail;
    private int sales;
    private List<String> images;
    /**
     * May be null or empty; getItemType then reports the single-sku row.
     */
    private ArrayList<GoodsDataSku> sku;
    /**
     * Set by the client from the favorite ids.
     */
    private int favoriteId;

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public ArrayList<GoodsDataSku> getSku() {
        return sku;
    }

    public void setSku(ArrayList<GoodsDataSku> sku) {
        this.sku = sku;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    /**
     * 2 (multi-sku row) when the goods has more than one sku, else 1 (single-sku row).
     */
    @Override
    public int getItemType() {
        // Example: three skus give 2, while one sku, an empty list or null give 1. The null check
        // runs first, so a missing list never throws here.
        return sku != null && sku.size() > 1 ? 2 : 1;
    }
}
