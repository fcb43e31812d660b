/*
 * Response for a sale list: data is a list of goods entries, each with a numeric goods id, name,
 * price text, thumbnail and icon. The nested DataBean does no checks or copying; the id defaults
 * to 0 and the strings to null until set.
 */
package com.garmeto.garmeto.domain;

import java.util.List;

public class SaleMovableListBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Primitive int, so a missing id reads as 0, which a caller cannot tell apart from a real
         * id of 0.
         */
        private int goodsId;
        private String goodsName;
        /**
         * Price kept as text, so "12.50" keeps its trailing zero for display but must be parsed
         * before any arithmetic.
         */
        private String price;
        /**
         * Thumbnail and icon are separate image strings, and either may be null.
         */
        private String thumbnail;
        private String icon;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
