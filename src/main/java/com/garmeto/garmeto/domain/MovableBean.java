/*
 * Response for an activity page: data holds a start time, end time and current time as strings, an
 * image and a list of activities, each with an id, name, image and background. The nested DataBean
 * and ActivityBeanListBean are plain holders with no checks and no copying, and every field is
 * null or 0 until set.
 */
package com.garmeto.garmeto.domain;

import java.util.List;

public class MovableBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Times as "yyyy-MM-dd HH:mm:ss".
         */
        private String startTime;
        private String endTime;
        /**
         * The current time is only text, so a caller that wants to know whether it falls between
         * startTime and endTime must parse all three strings itself.
         */
        private String current;
        private String image;
        /**
         * Returned and stored by reference, and null when never set, so callers iterating it need
         * a null check.
         */
        private List<ActivityBeanListBean> activityBeanList;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<ActivityBeanListBean> getActivityBeanList() {
            return activityBeanList;
        }

        public void setActivityBeanList(List<ActivityBeanListBean> activityBeanList) {
            this.activityBeanList = activityBeanList;
        }

        /**
         * One activity entry in the list.
         */
        public static class ActivityBeanListBean {
            /**
             * Primitive int, so a missing id reads as 0 rather than null.
             */
            private int id;
            private String name;
            /**
             * image and background are separate strings with no format check here.
             */
            private String image;
            private String background;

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

            public String getBackground() {
                return background;
            }

            public void setBackground(String background) {
                this.background = background;
            }
        }
    }
}
