/*
 * Holds a page of history entries together with a total count. Each entry links a record id and a
 * content id to its time and the goods shown for it. Each entry also carries two client-side
 * fields: favoriteId, filled in from favorite ids, and select, which marks entries picked for
 * deletion. getDatas returns the stored list itself, so changes made to entries through it stay on
 * this object.
 */
package com.garmeto.garmeto.domain.entity;

import java.util.List;

public class HistoryData {
    /**
     * Read separately from datas, so it need not equal datas.size().
     */
    private int total;
    private List<DatasEntity> datas;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasEntity> datas) {
        this.datas = datas;
    }

    public static class DatasEntity {
        private int id;
        private int contentId;
        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        private String createAt;
        /**
         * A list even though it belongs to one history entry; it may hold several goods, each with
         * its own sku.
         */
        private List<GoodsDetailEntity> goodsDetail;
        /**
         * Set by the client from the favorite ids.
         */
        private int favoriteId;
        /**
         * Selected for deletion (client side).
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getContentId() {
            return contentId;
        }

        public void setContentId(int contentId) {
            this.contentId = contentId;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public List<GoodsDetailEntity> getGoodsDetail() {
            return goodsDetail;
        }

        public void setGoodsDetail(List<GoodsDetailEntity> goodsDetail) {
            this.goodsDetail = goodsDetail;
        }

        public int getFavoriteId() {
            return favoriteId;
        }

        public void setFavoriteId(int favoriteId) {
            this.favoriteId = favoriteId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
