/*
 * Plain data holder for one refund record, with a private field, a getter and a setter for each
 * key in the sample above. refundPrice and refundTime are Strings, matching the sample's text
 * values, so callers must parse them before doing arithmetic or date logic. id, refundType and
 * refundUserId are ints.
 */
package com.garmeto.garmeto.domain;

public class RefundRecordBean {

    /**
     * id : 3
     * orderId : CB025410384122889851
     * refundTitle :
     * refundOrderId : 1251142276745164746
     * refundType : 0
     * type : REFUND_MONEY
     * refundLogo :
     * refundPrice : 88
     * refundRemark : 测试退款
     * refundTime : 2019-04-23 15:38:17
     * refundUserId : 3
     */

    private int id;
    /**
     * Order ids are Strings. The sample refundOrderId has 19 digits, well past the int range, so
     * an int field could not hold it.
     */
    private String orderId;
    private String refundTitle;
    private String refundOrderId;
    /**
     * refundType is numeric, while type holds a text code such as REFUND_MONEY in the sample. They
     * are separate fields, and nothing here links them.
     */
    private int refundType;
    private String type;
    private String refundLogo;
    private String refundPrice;
    private String refundRemark;
    private String refundTime;
    private int refundUserId;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setRefundTitle(String refundTitle) {
        this.refundTitle = refundTitle;
    }

    public String getRefundTitle() {
        return refundTitle;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setRefundLogo(String refundLogo) {
        this.refundLogo = refundLogo;
    }

    public String getRefundLogo() {
        return refundLogo;
    }

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getRefundPrice() {
        return refundPrice;
    }

    public void setRefundRemark(String refundRemark) {
        this.refundRemark = refundRemark;
    }

    public String getRefundRemark() {
        return refundRemark;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundUserId(int refundUserId) {
        this.refundUserId = refundUserId;
    }

    public int getRefundUserId() {
        return refundUserId;
    }
}
