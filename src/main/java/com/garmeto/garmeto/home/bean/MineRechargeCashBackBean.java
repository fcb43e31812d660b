/*
 * Response model for the recharge cash-back offers: data lists one DataBean per offer, each
 * pairing an image with the amount to pay and the amount returned.
 */
package com.garmeto.garmeto.home.bean;

import com.garmeto.garmeto.domain.BaseResponse;

import java.util.List;

public class MineRechargeCashBackBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One offer. Both amounts are held as String, not a number type, so any arithmetic needs an
     * explicit parse that copes with null or non-numeric text.
     */
    public static class DataBean {
        private int id;
        private String image;
        /**
         * Amount to pay.
         */
        private String userPrice;
        /**
         * Cash-back amount.
         */
        private String sysPrice;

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

        public String getUserPrice() {
            return userPrice;
        }

        public void setUserPrice(String userPrice) {
            this.userPrice = userPrice;
        }

        public String getSysPrice() {
            return sysPrice;
        }

        public void setSysPrice(String sysPrice) {
            this.sysPrice = sysPrice;
        }
    }
}
