/*
 * Holds one VIP upgrade option as an id and a price. The price stays as text and is not parsed
 * here.
 */
package com.garmeto.garmeto.domain.entity;

public class UpdateToVipData {
    private int id;
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
