/*
 * Holds base addresses for eight backend services in two fixed sets, production and dev, plus one
 * mutable current field per service. The current fields start at the production set. A static
 * block can repoint all of them at one server given by the bookshelf.server system property.
 * isDevEnvironment infers the mode from the Rio base alone.
 */
package com.midevo.bookshelf.utils;

/**
 * 分发请求的url
 */

public class Url {

    public static final String apiRio = "https://api-rio.appservice.example/";
    public static final String apiUsers = "https://api-users.appservice.example";
    public static final String bshelf = "https://bshelf.appservice.example";
    public static final String magic = "https://magic.appservice.example";
    public static final String apiKong = "https://api-kong.appservice.example";
    public static final String share = "https://share.appservice.example";
    public static final String apiUsersMirror = "https://api-users.appservice.example";
    public static final String arya = "https://arya.appservice.example";

    public static final String devRio = "https://dev-rio.appservice.example/";
    public static final String devUsers = "https://dev-users.appservice.example";
    public static final String devBshelf = "https://dev-bshelf.appservice.example";
    public static final String devMagic = "https://dev-magic.appservice.example";
    public static final String devKong = "https://dev-kong.appservice.example";
    public static final String devShare = "https://dev-share.appservice.example";
    public static final String devUsersMirror = "https://dev-users.appservice.example";
    public static final String devArya = "https://dev-arya.appservice.example";

    /**
     * These are public and non-final, so any class can reassign them. Only the Rio bases end in a
     * slash, and the users and users-mirror bases hold the same value in each set.
     */
    public static String currentRio = Url.apiRio;
    public static String currentUsers = Url.apiUsers;
    public static String currentBshelf = Url.bshelf;
    public static String currentMagic = Url.magic;
    public static String currentKong = Url.apiKong;
    public static String currentShare = Url.share;
    public static String currentUsersMirror = Url.apiUsersMirror;
    public static String currentArya = Url.arya;

    /**
     * The setting bookshelf.server (e.g. "http://127.0.0.1:8765") points every base at the
     * stand-in server on this machine, each base under a path prefix of its own.
     */
    static {
        // Field initializers run before this block in textual order, so the property overrides the
        // production defaults. When the property is absent, the defaults stay.
        String server = System.getProperty("bookshelf.server");
        if (server != null) {
            currentRio = server + "/rio/";
            currentUsers = server + "/users";
            currentBshelf = server + "/bshelf";
            currentMagic = server + "/magic";
            currentKong = server + "/kong";
            currentShare = server + "/share";
            currentUsersMirror = server + "/users";
            currentArya = server + "/arya";
        }
    }

    public static boolean isDevEnvironment() {
        // Compares only currentRio with devRio, so reassigning the other current fields does not
        // change the answer.
        return currentRio.equals(devRio);
    }

}
