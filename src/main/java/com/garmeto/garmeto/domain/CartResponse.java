/*
 * Reply to a cart request: the base error and msg, with the cart as a list of CartData in data.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.CartData;

import java.util.ArrayList;

public class CartResponse extends BaseResponse {
    private ArrayList<CartData> data;

    public ArrayList<CartData> getData() {
        return data;
    }

    public void setData(ArrayList<CartData> data) {
        this.data = data;
    }
}
