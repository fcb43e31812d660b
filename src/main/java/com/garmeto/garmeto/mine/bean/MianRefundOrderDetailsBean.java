/*
 * Response model for the details of an order that has refunds. data holds one DataBean with the
 * buyer, order and payment fields. refunGoods nests one RefunGoodsBean per returned product, and
 * each of those has its own refundList of RefundListBean records. All money values and times are
 * held as String, so screens show the text as received, and any arithmetic needs an explicit
 * parse.
 */
package com.garmeto.garmeto.mine.bean;

import com.garmeto.garmeto.domain.BaseResponse;

import java.util.List;

public class MianRefundOrderDetailsBean extends BaseResponse {
    /**
     * A single object rather than a list; null until set, so callers check it before reading its
     * fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userName;
        private String phone;
        private String address;
        private String orderId;
        private String arrivalTime;
        private String orderTime;
        private String payType;
        private String invoice;
        private String message;
        /**
         * payPrice and refundMoney are text. Compared as strings, "9.00" sorts after "10.00", so a
         * numeric check between them needs a parse first.
         */
        private String payPrice;
        private String refundMoney;
        /**
         * The spelling refunGoods is shared by the field, getter and setter, so a rename must
         * touch all three.
         */
        private List<RefunGoodsBean> refunGoods;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public String getRefundMoney() {
            return refundMoney;
        }

        public void setRefundMoney(String refundMoney) {
            this.refundMoney = refundMoney;
        }

        /**
         * May be null or empty; each element is one product and may carry several refund records.
         */
        public List<RefunGoodsBean> getRefunGoods() {
            return refunGoods;
        }

        public void setRefunGoods(List<RefunGoodsBean> refunGoods) {
            this.refunGoods = refunGoods;
        }

        /**
         * One refunded product line: its prices, quantity and the refund records made against it.
         */
        public static class RefunGoodsBean {
            private int goodsId;
            private String image;
            private String name;
            private String specification;
            private String goodsPrice;
            /**
             * "0.00" = no member price.
             */
            private String curPrice;
            /**
             * An int, so a missing value reads as 0 rather than null.
             */
            private int count;
            /**
             * One RefundListBean per refund made on this product; null until set.
             */
            private List<RefundListBean> refundList;

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            /**
             * A string test against "0.00" misses equal amounts written as "0". Parsing the text
             * to a number and testing for zero catches both forms.
             */
            public String getCurPrice() {
                return curPrice;
            }

            public void setCurPrice(String curPrice) {
                this.curPrice = curPrice;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public List<RefundListBean> getRefundList() {
                return refundList;
            }

            public void setRefundList(List<RefundListBean> refundList) {
                this.refundList = refundList;
            }

            /**
             * One refund record for a product, with its own refund order id, type, amount, time
             * and remark, all as text.
             */
            public static class RefundListBean {
                private String refundOrderId;
                /**
                 * Free text here; this class checks no set of allowed values.
                 */
                private String refundType;
                private String refundPrice;
                /**
                 * Kept as text, so ordering records by time needs a parse unless the format sorts
                 * lexically.
                 */
                private String refundTime;
                private String refundRemark;

                public String getRefundOrderId() {
                    return refundOrderId;
                }

                public void setRefundOrderId(String refundOrderId) {
                    this.refundOrderId = refundOrderId;
                }

                public String getRefundType() {
                    return refundType;
                }

                public void setRefundType(String refundType) {
                    this.refundType = refundType;
                }

                public String getRefundPrice() {
                    return refundPrice;
                }

                public void setRefundPrice(String refundPrice) {
                    this.refundPrice = refundPrice;
                }

                public String getRefundTime() {
                    return refundTime;
                }

                public void setRefundTime(String refundTime) {
                    this.refundTime = refundTime;
                }

                public String getRefundRemark() {
                    return refundRemark;
                }

                public void setRefundRemark(String refundRemark) {
                    this.refundRemark = refundRemark;
                }
            }
        }
    }
}
