/*
 * Response wrapper extending BaseResponse with a list of RechargeList entries in data, which stays
 * null until setData assigns it.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.RechargeList;

import java.util.List;

/***
 * 充值前获取充值列表
 */
public class RechargeListResponse extends BaseResponse {


    private List<RechargeList> data;

    public List<RechargeList> getData() {
        return data;
    }

    public void setData(List<RechargeList> data) {
        this.data = data;
    }

}
