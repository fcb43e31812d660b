/*
 * One purchase record: order id, type, creation time, item text, total fee and a payment logo
 * location. Every field is a String, even the time and the fee, so sorting or summing needs
 * parsing first.
 */
package com.garmeto.garmeto.domain;

public class PurchaseRecordBean {
    /**
     * The order id.
     */
    private String id;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String type;
    /**
     * Time as text with no format check, so ordering records by it is up to the caller.
     */
    private String createTime;
    private String body;
    /**
     * Money as text, so compare or add only after parsing: as strings "9.5" sorts after "10", but
     * 9.5 is the smaller amount.
     */
    private String totalFee;
    /**
     * Null until set; nothing here checks that it is a valid URL.
     */
    private String payLogoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getPayLogoUrl() {
        return payLogoUrl;
    }

    public void setPayLogoUrl(String payLogoUrl) {
        this.payLogoUrl = payLogoUrl;
    }
}
