/*
 * Describes one line of an order: which goods, its name and thumbnail, the price paid and the
 * count, both kept as text, plus a small sku summary. SkuBean is a trimmed sku that holds only the
 * id, the spec, one image and the member price, unlike the full GoodsDataSku used in the
 * catalogue.
 */
package com.garmeto.garmeto.domain.entity;

public class OrderDataGoods {
    private int goodsId;
    private String goodsName;
    private String thumbnail;
    /**
     * Text like the catalogue prices; parse it before multiplying by the count.
     */
    private String buyPrice;
    /**
     * Integer text.
     */
    private String buyCount;
    private SkuBean sku;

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public SkuBean getSku() {
        return sku;
    }

    public void setSku(SkuBean sku) {
        this.sku = sku;
    }

    public static class SkuBean {
        private int skuId;
        private String specification;
        private String image;
        /**
         * 0 = no member price.
         */
        private float curPrice;

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public float getCurPrice() {
            return curPrice;
        }

        public void setCurPrice(float curPrice) {
            this.curPrice = curPrice;
        }
    }
}
