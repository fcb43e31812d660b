/*
 * Response listing splash ad entries; each DataBean carries a status number, an image and a
 * display time. Nothing here chooses which entry to show or checks the values.
 */
package com.garmeto.garmeto.domain;

import java.util.List;

public class SplashAdContentBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 1 = show the ad.
         */
        private int status;
        private String image;
        /**
         * Seconds.
         */
        private int time;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
