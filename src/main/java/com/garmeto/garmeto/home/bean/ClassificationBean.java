/*
 * Response model for the area tag list. The presenter passes data to showAreaTag, and the same
 * list later goes back through onExpand and showExpand, where the select flag marks the chosen
 * tag.
 */
package com.garmeto.garmeto.home.bean;

import com.garmeto.garmeto.domain.BaseResponse;

import java.util.List;

public class ClassificationBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One tag. Its id is the value onAreaTagContent sends to load that tag's goods, and select
     * stays false until the view sets it.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String image;
        /**
         * Selected tag (client side).
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
