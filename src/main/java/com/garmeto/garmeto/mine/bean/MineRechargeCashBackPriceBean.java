/*
 * Response model for a recharge price quote: data holds one DataBean with the user price, system
 * price and rebate, all as String.
 */
package com.garmeto.garmeto.mine.bean;

import com.garmeto.garmeto.domain.BaseResponse;

public class MineRechargeCashBackPriceBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Snake-case names, unlike the camelCase userPrice and sysPrice in the offer list bean, so
         * the two beans are not interchangeable.
         */
        private String user_price;
        private String sys_price;
        private String rebate;

        public String getUser_price() {
            return user_price;
        }

        public void setUser_price(String user_price) {
            this.user_price = user_price;
        }

        public String getSys_price() {
            return sys_price;
        }

        public void setSys_price(String sys_price) {
            this.sys_price = sys_price;
        }

        public String getRebate() {
            return rebate;
        }

        public void setRebate(String rebate) {
            this.rebate = rebate;
        }
    }
}
