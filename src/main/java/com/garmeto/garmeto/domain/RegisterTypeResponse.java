/*
 * Response wrapper whose data is an ArrayList of TypeData, declared as ArrayList so the concrete
 * type reaches callers unchanged.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.TypeData;

import java.util.ArrayList;

public class RegisterTypeResponse extends BaseResponse {
    private ArrayList<TypeData> data;

    public ArrayList<TypeData> getData() {
        return data;
    }

    public void setData(ArrayList<TypeData> data) {
        this.data = data;
    }
}
