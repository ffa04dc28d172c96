/*
 * Wraps a profile in two nested levels: the outer object holds DataBean, which holds the user's
 * fields and an OrganizationBean. Every member has only a getter, so values come from however the
 * object is built. A caller reaching the organization goes through data and then organization, and
 * either may be null when unset.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Answer with a user's profile, including the organisation the user runs.
 */
public class BaseUserInfo implements Serializable {
    private BaseUserInfo.DataBean data;

    public BaseUserInfo.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String type;
        private String sex;
        private int keep_books;
        /**
         * keep_books and level are ints, so an unset value reads 0 rather than null.
         */
        private int level;
        private String user_name;
        private String avatar;
        private OrganizationBean organization;

        public String getType() {
            return type;
        }

        public String getSex() {
            return sex;
        }

        public int getKeep_books() {
            return keep_books;
        }

        public int getLevel() {
            return level;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public OrganizationBean getOrganization() {
            return organization;
        }


        /**
         * OrganizationBean is static, so it can be built on its own without a DataBean.
         */
        public static class OrganizationBean implements Serializable {
            private String avatar;
            private String name;
            private String intro;
            private String address;
            private String business_time;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getIntro() {
                return intro;
            }

            public String getAddress() {
                return address;
            }

            public String getBusiness_time() {
                return business_time;
            }
        }
    }
}
