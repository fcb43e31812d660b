/*
 * One recommended goods: its id, name, thumbnail and skus. The skus are in a reduced form that
 * holds only a spec and two prices, without the sku id or stock that GoodsDataSku has.
 */
package com.garmeto.garmeto.domain.entity;

import java.util.List;

public class TopicRecommendDataGoods {
    private int id;
    private String name;
    private String thumbnail;
    private List<TopicRecommendDataGoodsSku> sku;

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

    public List<TopicRecommendDataGoodsSku> getSku() {
        return sku;
    }

    public void setSku(List<TopicRecommendDataGoodsSku> sku) {
        this.sku = sku;
    }
}
