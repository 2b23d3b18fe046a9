/*
 * Wraps a single UserBean under the user field, in the shape a login result takes. UserBean holds
 * the profile, tokens and dates, most of them as strings, with some typed as Object. The two
 * toString methods nest, so printing a LoginBean prints every user field.
 */
package com.galnevel.com.Intelligence.bean;

public class LoginBean {

    /**
     * Null until setUser is called, in which case getUser() returns null and toString prints
     * "{user=null}".
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "{" +
                "user=" + user +
                '}';
    }

    /**
     * Ten fields are typed Object, so they accept any value, and their getters return it without
     * conversion; callers cast or call toString themselves.
     */
    public static class UserBean {

        private String userId;
        /**
         * Although it sits beside the String fields, username is typed Object, the same as avatar,
         * email, province, city, location, zipCode, geoLocation and context.
         */
        private Object username;
        private String phone;
        private String name;
        private Object avatar;
        private Object email;
        private Object province;
        private Object city;
        private Object location;
        private Object zipCode;
        private String status;
        private String token;
        private Object geoLocation;
        private String weiboToken;
        private String wechatToken;
        private String qqToken;
        private String jpushRegID;
        private String regDate;
        private Object context;
        private String lastLogin;
        /**
         * id is a primitive int that defaults to 0 and is separate from the String userId.
         */
        private int id;

        public Object getAvatar() {
            return avatar;
        }

        public Object getCity() {
            return city;
        }

        public Object getContext() {
            return context;
        }

        public Object getEmail() {
            return email;
        }

        public Object getGeoLocation() {
            return geoLocation;
        }

        public int getId() {
            return id;
        }

        public String getJpushRegID() {
            return jpushRegID;
        }

        public String getLastLogin() {
            return lastLogin;
        }

        public Object getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public Object getProvince() {
            return province;
        }

        public String getQqToken() {
            return qqToken;
        }

        public String getRegDate() {
            return regDate;
        }

        public String getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public Object getUsername() {
            return username;
        }

        public String getWechatToken() {
            return wechatToken;
        }

        public String getWeiboToken() {
            return weiboToken;
        }

        public Object getZipCode() {
            return zipCode;
        }

        public void setAvatar(Object avatar) {
            this.avatar = avatar;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setContext(Object context) {
            this.context = context;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setGeoLocation(Object geoLocation) {
            this.geoLocation = geoLocation;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJpushRegID(String jpushRegID) {
            this.jpushRegID = jpushRegID;
        }

        public void setLastLogin(String lastLogin) {
            this.lastLogin = lastLogin;
        }

        public void setLocation(Object location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public void setQqToken(String qqToken) {
            this.qqToken = qqToken;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUsername(Object username) {
            this.username = username;
        }

        public void setWechatToken(String wechatToken) {
            this.wechatToken = wechatToken;
        }

        public void setWeiboToken(String weiboToken) {
            this.weiboToken = weiboToken;
        }

        public void setZipCode(Object zipCode) {
            this.zipCode = zipCode;
        }

        @Override
        public String toString() {
            // The output looks like JSON but is not: keys are unquoted, and only some values get
            // single quotes. A user with userId "u1" prints as "{userId:'u1', username:null,
            // ...}", and a null quoted field prints as 'null'.
            return "{" +
                    "userId:'" + userId + "\'" +
                    ", username:" + username +
                    ", phone:'" + phone + "\'" +
                    ", name:" + name +
                    ", avatar:" + avatar +
                    ", email:" + email +
                    ", province:" + province +
                    ", city:" + city +
                    ", location:" + location +
                    ", zipCode:" + zipCode +
                    ", status:'" + status + "\'" +
                    ", token:'" + token + "\'" +
                    ", geoLocation:" + geoLocation +
                    ", weiboToken:" + weiboToken +
                    ", wechatToken:'" + wechatToken + "\'" +
                    ", qqToken:" + qqToken +
                    ", jpushRegID:'" + jpushRegID + "\'" +
                    ", regDate:'" + regDate + "\'" +
                    ", context:" + context +
                    ", lastLogin:'" + lastLogin + "\'" +
                    ", id:" + id +
                    '}';
        }
    }
}
