/*
 * Pairs a goods name and thumbnail with one sku, the shape each history entry uses for the goods
 * it lists. skuBean reuses the full GoodsDataSku type, so every sku field is available there.
 */
package com.garmeto.garmeto.domain.entity;

public class GoodsDetailEntity {
    private String name;
    private String thumbnail;
    private GoodsDataSku skuBean;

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

    public GoodsDataSku getSkuBean() {
        return skuBean;
    }

    public void setSkuBean(GoodsDataSku skuBean) {
        this.skuBean = skuBean;
    }
}
