/*
 * Reply to a category request: the base error and msg, with the list of CategoryData in data.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.CategoryData;

import java.util.List;

public class CategoryResponse extends BaseResponse {
    private List<CategoryData> data;

    public List<CategoryData> getData() {
        return data;
    }

    public void setData(List<CategoryData> data) {
        this.data = data;
    }
}
