/*
 * Holds a list of shared users: each entry in join pairs a shareUserId with that user's nickname
 * and phone, nested as JoinBean and UserInfoBean.
 */
package com.galnevel.com.Intelligence.bean;

import java.util.List;

/**
 * Description:共享用户列表
 */

public class ShareListBean {

    /**
     * code has no getter here, so callers can read only join.
     */
    private int code;
    private List<JoinBean> join;

    /**
     * Returns null when no join list was ever filled in.
     */
    public List<JoinBean> getJoin() {
        return join;
    }

    public static class JoinBean {

        private String shareUserId;
        private UserInfoBean userInfo;

        public String getShareUserId() {
            return shareUserId;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {

            private String nickname;
            private String phone;

            public String getNickname() {
                return nickname;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
