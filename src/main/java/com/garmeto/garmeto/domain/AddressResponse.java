/*
 * Reply to an address request: the base error and msg, with the list of AddressData in data.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.AddressData;

import java.util.List;

public class AddressResponse extends BaseResponse {
    private List<AddressData> data;

    public List<AddressData> getData() {
        return data;
    }

    public void setData(List<AddressData> data) {
        this.data = data;
    }
}
