/*
 * Response whose data pairs an order id with the number of seconds left to pay.
 */
package com.garmeto.garmeto.domain;

public class OrderResponse2 extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderId;
        /**
         * Seconds left to pay.
         */
        private long orderExpire;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public long getOrderExpire() {
            return orderExpire;
        }

        public void setOrderExpire(long orderExpire) {
            this.orderExpire = orderExpire;
        }
    }
}
