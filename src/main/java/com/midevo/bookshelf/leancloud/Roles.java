package com.midevo.bookshelf.leancloud;

/**
 * 沙龙有关常量类
 */
public class Roles {
    /**
     * 群组身份常量
     */
    public static final int ROLE_1 = 1
            , ROLE_2 = 2
            , ROLE_3 = 3;

}
