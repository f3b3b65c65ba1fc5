package com.torroto.utils;

public class BuildConfig {

    /**
     * The build version code.
     */
    public static String VERSION_CODE = "123";
}
