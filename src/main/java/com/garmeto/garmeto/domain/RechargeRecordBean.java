/*
 * One recharge record: type, payment time, title, amount paid, bonus amount and a payment logo
 * location, all kept as strings with no checks.
 */
package com.garmeto.garmeto.domain;

public class RechargeRecordBean {
    private String type;
    /**
     * Payment time as text; no format is enforced here.
     */
    private String payTime;
    private String title;
    /**
     * price and givingPrice are separate text values, so a credited total must be parsed and
     * added: "100" and "20" give 120, while joining the strings would give "10020".
     */
    private String price;
    private String givingPrice;
    /**
     * Null until set; not checked as a URL.
     */
    private String payLogoUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGivingPrice() {
        return givingPrice;
    }

    public void setGivingPrice(String givingPrice) {
        this.givingPrice = givingPrice;
    }

    public String getPayLogoUrl() {
        return payLogoUrl;
    }

    public void setPayLogoUrl(String payLogoUrl) {
        this.payLogoUrl = payLogoUrl;
    }
}
