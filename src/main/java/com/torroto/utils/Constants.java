/*
 * Holds two shared string constants, a log tag and an error marker.
 */
package com.torroto.utils;

public class Constants {

    public static final String LOG_TAG = "BOL_COM";
    public static final String ERROR = "ERROR";
}
