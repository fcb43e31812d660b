/*
 * Reply to a category tag request: error and msg, with a list of CategoryTagData in data.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.CategoryTagData;

import java.util.ArrayList;

public class CategoryTagResponse extends BaseResponse {
    private ArrayList<CategoryTagData> data;

    public ArrayList<CategoryTagData> getData() {
        return data;
    }

    public void setData(ArrayList<CategoryTagData> data) {
        this.data = data;
    }
}
