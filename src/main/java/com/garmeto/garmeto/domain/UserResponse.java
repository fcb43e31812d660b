/*
 * Response carrying a user profile: uid, passport, password, username, grade and head. The nested
 * DataBean is a plain holder with no checks and no copying; uid defaults to 0 and the strings to
 * null until set.
 */
package com.garmeto.garmeto.domain;

public class UserResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Primitive int, so a missing uid reads as 0.
         */
        private int uid;
        private String passport;
        /**
         * Kept exactly as received; nothing here masks or clears it, so it should stay out of logs
         * and views.
         */
        private String password;
        private String username;
        /**
         * "1" normal, "2" VIP.
         */
        private String grade;
        /**
         * Null until set; no URL or path check is done.
         */
        private String head;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }
    }
}
