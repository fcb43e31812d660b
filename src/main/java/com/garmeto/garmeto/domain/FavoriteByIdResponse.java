/*
 * Response wrapper that adds to BaseResponse a list of FavoriteByIdData items in data, which
 * getData and setData read and replace as a whole; it is null until set.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.FavoriteByIdData;

import java.util.ArrayList;

//查询收藏栏
public class FavoriteByIdResponse extends BaseResponse {

    /**
     * data : [{"id":7,"goodsId":3,"userId":1,"type":1,"length":5,"name":"NIKE 乔丹 AIR JORDAN SUPERFLY 运动库存清仓处理', 2','30'),
     */

    private ArrayList<FavoriteByIdData> data;



    public ArrayList<FavoriteByIdData> getData() {
        return data;
    }

    public void setData(ArrayList<FavoriteByIdData> data) {
        this.data = data;
    }


}
