/*
 * Reply holding the recommended goods for a goods detail page. Each DataBean is one goods, with
 * its id, name, thumbnail and SKU list. Each SkuBean holds a specification, a float member price
 * and two price strings. Field names must match the reply's keys to be filled.
 */
package com.garmeto.garmeto.domain;

import java.util.List;

public class GoodDetailRecommendBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One recommended goods; id identifies it, and thumbnail holds the image reference shown for
     * it.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String thumbnail;
        /**
         * May be empty or null when the reply has no SKUs, so callers should check before reading
         * an element.
         */
        private List<SkuBean> sku;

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

        public List<SkuBean> getSku() {
            return sku;
        }

        public void setSku(List<SkuBean> sku) {
            this.sku = sku;
        }

        /**
         * One specification of a goods. The float curPrice is kept beside the two strings priceNew
         * and curPriceNew, and a curPrice of 0 means there is no member price.
         */
        public static class SkuBean {
            private String specification;
            /**
             * 0 means no member price.
             */
            private float curPrice;
            private String priceNew;
            private String curPriceNew;

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public float getCurPrice() {
                return curPrice;
            }

            public void setCurPrice(float curPrice) {
                this.curPrice = curPrice;
            }

            public String getPriceNew() {
                return priceNew;
            }

            public void setPriceNew(String priceNew) {
                this.priceNew = priceNew;
            }

            public String getCurPriceNew() {
                return curPriceNew;
            }

            public void setCurPriceNew(String curPriceNew) {
                this.curPriceNew = curPriceNew;
            }
        }
    }
}
