package com.lorvivik;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
    public static final class permission {
          /**
           * Permission name built from the app package; it must match the manifest declaration.
           */
          public static final String MAPS_RECEIVE="com.lorvivik.permission.MAPS_RECEIVE";
    }
}
