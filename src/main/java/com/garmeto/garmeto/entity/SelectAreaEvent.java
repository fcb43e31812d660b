/*
 * Event object that carries a chosen province, city and area together with an int code. The
 * constructor sets only the code, and the three names stay null until their setters run, so a
 * receiver should check them. The area name is stored in country.
 */
package com.garmeto.garmeto.entity;

/**
 * Carries the picked province, city and area, with an int code in mMsg.
 */
public class SelectAreaEvent {
    private int mMsg;
    private String province;
    private String city;
    private String country;

    public SelectAreaEvent(int mMsg) {
        this.mMsg = mMsg;
    }

    public int getmMsg() {
        return mMsg;
    }

    public void setmMsg(int mMsg) {
        this.mMsg = mMsg;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
