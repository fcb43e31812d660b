/*
 * One cart line: cart, goods and SKU ids, quantity, name, thumbnail, listing status and minimum
 * order amount, plus a nested SkuBean with prices, specification, SKU status and stock. The line
 * and its SKU each have their own status and number fields, so cart quantity and SKU stock are
 * different values. No checks are made; for example, quantity is not limited to stock.
 */
package com.garmeto.garmeto.domain.entity;

public class CartData {
    /**
     * cartId names the line, while goodsId and skuId name the product and its variant, so two
     * lines may share a goodsId with different skuIds.
     */
    private int cartId;
    private int goodsId;
    private int skuId;
    /**
     * Quantity in the cart, separate from sku.number, which is stock; number 3 with stock 2 is
     * stored without complaint.
     */
    private int number;
    private String name;
    private String thumbnail;
    /**
     * 0 = delisted.
     */
    private int status;
    /**
     * Minimum order amount (100 = "¥100起送").
     */
    private int startPrice;
    /**
     * Null until set, so reading prices or stock through it needs a null check.
     */
    private SkuBean sku;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public SkuBean getSku() {
        return sku;
    }

    public void setSku(SkuBean sku) {
        this.sku = sku;
    }

    public static class SkuBean {
        /**
         * A line total is number * price, for example 3 * 9.9f; format it to two decimals when
         * showing it, because float cannot hold 9.9 exactly.
         */
        private float price;
        /**
         * Member price; 0 = none.
         */
        private float curPrice;
        /**
         * Shown as-is; not parsed into parts.
         */
        private String specification;
        /**
         * 0 = sold out.
         */
        private int status;
        /**
         * Stock.
         */
        private int number;

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getCurPrice() {
            return curPrice;
        }

        public void setCurPrice(float curPrice) {
            this.curPrice = curPrice;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
