/*
 * Wraps the user grade reply: the envelope comes from BaseResponse and data holds the payload.
 * data is null until it is set. grade is text, so test it with equals("2").
 */
package com.garmeto.garmeto.domain.entity;

import com.garmeto.garmeto.domain.BaseResponse;

/**
 * Reply of the user grade query.
 */
public class UserInfo extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * "1" normal, "2" VIP.
         */
        private String grade;

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }
    }
}
