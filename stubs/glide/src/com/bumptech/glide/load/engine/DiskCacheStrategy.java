// Stand-in for Glide's DiskCacheStrategy (see ../../Glide.java); the stand-in keeps no disk cache.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL, NONE, DATA, RESOURCE, AUTOMATIC
}
