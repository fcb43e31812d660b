/*
 * Reply carrying a single FavoriteData object in data, beside the base error and msg.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.FavoriteData;

public class FavoriteResponse extends BaseResponse {
    private FavoriteData data;

    public FavoriteData getData() {
        return data;
    }

    public void setData(FavoriteData data) {
        this.data = data;
    }
}
