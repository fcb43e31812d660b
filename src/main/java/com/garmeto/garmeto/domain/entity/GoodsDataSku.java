/*
 * Describes one buyable variant of a goods: its spec, list and member prices kept as text, stock,
 * price trend flags, product details and images. actual_number is a client-side cart count kept
 * next to the fetched fields, so one instance serves both the catalogue display and the cart.
 */
package com.garmeto.garmeto.domain.entity;

import java.util.List;

public class GoodsDataSku {
    private int skuId;
    private String specification;
    /**
     * Text such as "12.50".
     */
    private String price;
    /**
     * Member price text; "0.00" = none.
     */
    private String curPrice;
    /**
     * Stock.
     */
    private int number;
    /**
     * 1 up, 2 down, 3 none (same for vipPriceUpDown).
     */
    private int normalPriceUpDown;
    private int vipPriceUpDown;
    private String brand;
    private String factory;
    private String storage;
    private String perishable;
    private String remark;
    /**
     * Images of this variant only, separate from GoodsData.images, which covers the whole goods.
     */
    private List<String> skuImages;
    private int status;
    /**
     * Quantity in the cart (client side).
     */
    private int actual_number;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(String curPrice) {
        this.curPrice = curPrice;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNormalPriceUpDown() {
        return normalPriceUpDown;
    }

    public void setNormalPriceUpDown(int normalPriceUpDown) {
        this.normalPriceUpDown = normalPriceUpDown;
    }

    public int getVipPriceUpDown() {
        return vipPriceUpDown;
    }

    public void setVipPriceUpDown(int vipPriceUpDown) {
        this.vipPriceUpDown = vipPriceUpDown;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getPerishable() {
        return perishable;
    }

    public void setPerishable(String perishable) {
        this.perishable = perishable;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getSkuImages() {
        return skuImages;
    }

    public void setSkuImages(List<String> skuImages) {
        this.skuImages = skuImages;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getActual_number() {
        return actual_number;
    }

    public void setActual_number(int actual_number) {
        this.actual_number = actual_number;
    }
}
