/*
 * Holds one page of favorites: a total count and a list of FavoritesEntity rows. Each row keeps
 * its ids, a creation time as text and its goods. Each row also reports a list item type based on
 * how many goods it has, so a multi-item adapter can pick a layout per row. The total is stored
 * apart from the list, and nothing here ties it to the list's size.
 */
package com.garmeto.garmeto.domain.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FavoriteData {



    private List<FavoritesEntity> favorites;

    /**
     * Set on its own through setTotal; nothing makes it equal favorites.size().
     */
    private int total;
    public void setTotal(int total) {
        this.total = total;
    }
    public void setFavorites(List<FavoritesEntity> favorites) {
        this.favorites = favorites;
    }
    public int getTotal() {
        return total;
    }
    public List<FavoritesEntity> getFavorites() {
        return favorites;
    }
    /**
     * Implementing MultiItemEntity lets a multi-item adapter read getItemType() for each favorite
     * row.
     */
    public static class FavoritesEntity implements MultiItemEntity {
        /**
         * The only two values getItemType() returns; HistorySectionData uses the same pair, 1 and
         * 2.
         */
        public static final int SINGLE_TYPE = 1;
        public static final int MULTI_TYPE = 2;

        private int favoriteId;
        private int contentId;
        private String createAt;
        private List<GoodsDetailEntity> goodsDetail;
        public void setFavoriteId(int favoriteId) {
            this.favoriteId = favoriteId;
        }
        public void setContentId(int contentId) {
            this.contentId = contentId;
        }
        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }
        public void setGoodsDetail(List<GoodsDetailEntity> goodsDetail) {
            this.goodsDetail = goodsDetail;
        }
        public int getFavoriteId() {
            return favoriteId;
        }
        public int getContentId() {
            return contentId;
        }
        public String getCreateAt() {
            return createAt;
        }
        public List<GoodsDetailEntity> getGoodsDetail() {
            return goodsDetail;
        }

        /**
         * More than one goods detail gives MULTI_TYPE (2). A null list, an empty list or a single
         * entry gives SINGLE_TYPE (1). For example, three goods give 2.
         */
        @Override
        public int getItemType() {
            return getGoodsDetail() != null && getGoodsDetail().size() > 1 ? MULTI_TYPE
                    : SINGLE_TYPE;
        }
    }


}
