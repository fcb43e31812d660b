/*
 * Response model for the goods list of one area tag. The inherited BaseResponse fields carry the
 * reply status, and data holds one DataBean per product. The presenter parses the raw reply into
 * this type and hands data to the view's showAreaTagContent.
 */
package com.garmeto.garmeto.home.bean;

import com.garmeto.garmeto.domain.BaseResponse;

import com.garmeto.garmeto.domain.entity.GoodsDataSku;

import java.util.List;

public class ClassificationAreaBean extends BaseResponse {
    /**
     * Null until the parser or setData fills it, and getData returns it unchanged, so a reply
     * without data reaches the view as null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One product in the tag's goods list, with its thumbnail, sales count and variant list.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String thumbnail;
        private int sales;
        /**
         * Variants of the product, held in the shared GoodsDataSku entity; null until set.
         */
        private List<GoodsDataSku> sku;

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

        public List<GoodsDataSku> getSku() {
            return sku;
        }

        public void setSku(List<GoodsDataSku> sku) {
            this.sku = sku;
        }
    }
}
