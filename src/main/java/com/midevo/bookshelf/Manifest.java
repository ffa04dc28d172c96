/*
 * Holds the app's custom permission name as a string constant.
 */
package com.midevo.bookshelf;

public final class Manifest
{

    public static final class permission
    {

        public static final String mipushReceivePermission = "com.midevo.bookshelf.permission.MIPUSH_RECEIVE";
    }

}
