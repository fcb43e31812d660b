/*
 * Describes one recharge tier: an id, an image, the amount the user pays and the amount the system
 * credits. The amounts are doubles, so string concatenation shows 100 as "100.0".
 */
package com.garmeto.garmeto.domain.entity;

public class RechargeList {
    private int id;
    private String image;
    private double userPrice;
    private double sysPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(double userPrice) {
        this.userPrice = userPrice;
    }

    public double getSysPrice() {
        return sysPrice;
    }

    public void setSysPrice(double sysPrice) {
        this.sysPrice = sysPrice;
    }
}
