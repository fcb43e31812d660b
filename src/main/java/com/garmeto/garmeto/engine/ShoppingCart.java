/*
 * Converts a cart reply into a list of OrderPickPhoto items. For each CartData, in order, it
 * copies name, cart id, goods id, SKU id, number, SKU, status, start price and thumbnail.
 */
package com.garmeto.garmeto.engine;

import com.garmeto.garmeto.domain.CartResponse;
import com.garmeto.garmeto.domain.OrderPickPhoto;
import com.garmeto.garmeto.domain.entity.CartData;

import java.util.ArrayList;

public class ShoppingCart {
    public static ArrayList<OrderPickPhoto> getGoods(CartResponse cartResponse){
        ArrayList<OrderPickPhoto> list=new ArrayList<>();
        // A null data list gives an empty list rather than null, while a null cartResponse throws
        // NullPointerException here.
        if (cartResponse.getData()!=null){
            for (CartData cartData:cartResponse.getData()){
                OrderPickPhoto orderPickPhoto=new OrderPickPhoto();
                orderPickPhoto.setName(cartData.getName());
                orderPickPhoto.setCartId(cartData.getCartId());
                orderPickPhoto.setGoodsId(cartData.getGoodsId());
                orderPickPhoto.setSkuId(cartData.getSkuId());
                orderPickPhoto.setNumber(cartData.getNumber());
                orderPickPhoto.setSku(cartData.getSku());
                orderPickPhoto.setStatus(cartData.getStatus());
                orderPickPhoto.setStartPrice(cartData.getStartPrice());
                orderPickPhoto.setThumbnail(cartData.getThumbnail());
                list.add(orderPickPhoto);
            }
        }
        return list;
    }
}
