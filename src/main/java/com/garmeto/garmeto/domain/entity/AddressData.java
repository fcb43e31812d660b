/*
 * One delivery address: id, recipient name, phone, province, city, country, street, shop name and
 * a default flag. Fields are set and read independently with no validation, so an address may be
 * only partly filled.
 */
package com.garmeto.garmeto.domain.entity;

public class AddressData {
    /**
     * Primitive int, so the id is 0 until set and also 0 when the reply has none.
     */
    private int id;
    private String userName;
    /**
     * Free text; no format check is done on the phone number.
     */
    private String phone;
    private String province;
    private String city;
    private String country;
    private String street;
    /**
     * May be null for an address that has no shop name.
     */
    private String shopName;
    /**
     * 1 = default address.
     */
    private int flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
