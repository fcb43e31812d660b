/*
 * Holds one banner's image string, null until set; nothing else is stored.
 */
package com.garmeto.garmeto.domain.entity;

public class BannerData {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
