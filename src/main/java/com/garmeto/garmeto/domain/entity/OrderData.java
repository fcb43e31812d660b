/*
 * Holds one order as received: its id, an encoded status, prices as text, a pay deadline, times,
 * the buyer's note, pay and invoice types, the delivery address and the bought goods. Nothing here
 * computes a value. status must pass through its decoder before it is shown. orderExpire is a
 * count of seconds, not a point in time, so it only has meaning relative to when the order was
 * fetched.
 */
package com.garmeto.garmeto.domain.entity;

import java.util.List;

public class OrderData {
    private String orderId;
    /**
     * Encoded; decoded by engine.Order.getStatus.
     */
    private int status;
    /**
     * Kept as text so it shows exactly as received; parse it before doing any arithmetic.
     */
    private String payPrice;
    private String payPriceNew;
    /**
     * Seconds left to pay.
     */
    private long orderExpire;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String orderTime;
    private String arrivalTime;
    private String message;
    private String payType;
    private String invoiceType;
    private AddressData address;
    /**
     * Each element is one order line with its own price, count and sku.
     */
    private List<OrderDataGoods> goods;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getPayPriceNew() {
        return payPriceNew;
    }

    public void setPayPriceNew(String payPriceNew) {
        this.payPriceNew = payPriceNew;
    }

    public long getOrderExpire() {
        return orderExpire;
    }

    public void setOrderExpire(long orderExpire) {
        this.orderExpire = orderExpire;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public AddressData getAddress() {
        return address;
    }

    public void setAddress(AddressData address) {
        this.address = address;
    }

    public List<OrderDataGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderDataGoods> goods) {
        this.goods = goods;
    }
}
