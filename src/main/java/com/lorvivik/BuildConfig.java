package com.lorvivik;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lorvivik";
}
