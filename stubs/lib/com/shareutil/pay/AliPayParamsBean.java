/*
 * Stand-in for the unserved library ShareUtil (com.shareutil): the Alipay order parameters.
 */
package com.shareutil.pay;

public class AliPayParamsBean {

    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
