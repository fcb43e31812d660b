/*
 * Response for VIP plans that does not extend BaseResponse, unlike the other responses here; it
 * declares its own error, msg and data fields. In the sample, each UpdateToVipData entry carries
 * amounts as text, and price may be empty.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.UpdateToVipData;

import java.util.List;

public class UpdateToVipResponse {

    /**
     * msg : ok
     * data : [{"name":"0.01元包年VIP","vipId":11,"cost":"0.01","price":"198","giving":"0.00","glass":"0.00"},{"name":"300元年费VIP","vipId":7,"cost":"300","price":"","giving":"0.00","glass":"0.00"}]
     */

    private int error;
    private String msg;
    private List<UpdateToVipData> data;

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<UpdateToVipData> data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<UpdateToVipData> getData() {
        return data;
    }

}
