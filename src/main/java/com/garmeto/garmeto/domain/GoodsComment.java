/*
 * Plain holder pairing a goods id and SKU id with a score and a comment text.
 */
package com.garmeto.garmeto.domain;

/**
 * One goods evaluation; the list is sent as JSON.
 */
public class GoodsComment {
    private int goodsId;
    private int skuId;
    private int score;
    private String comment;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
