/*
 * Each of the ten methods, d, e, i, v and w in two overloads each, has an empty body, so any call
 * returns at once, ignores its tag, message and Throwable, and writes nothing.
 */
package com.torroto.utils;

public class Log {

    public static void d(final String tag, final String msg) {
    }

    public static void d(final String tag, final String msg, final Throwable tr) {
    }

    public static void e(final String tag, final String msg) {
    }

    public static void e(final String tag, final String msg, final Throwable tr) {
    }

    public static void i(final String tag, final String msg) {
    }

    public static void i(final String tag, final String msg, final Throwable tr) {
    }

    public static void v(final String tag, final String msg) {
    }

    public static void v(final String tag, final String msg, final Throwable tr) {
    }

    public static void w(final String tag, final String msg) {
    }

    public static void w(final String tag, final String msg, final Throwable tr) {
    }
}
