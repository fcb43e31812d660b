/*
 * Reduced sku for recommendations: only a spec name plus the member and list prices. Both prices
 * are text, so any comparison between them needs parsing first.
 */
package com.garmeto.garmeto.domain.entity;

public class TopicRecommendDataGoodsSku {
    private String specification;
    private String curPrice;
    private String price;

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(String curPrice) {
        this.curPrice = curPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
