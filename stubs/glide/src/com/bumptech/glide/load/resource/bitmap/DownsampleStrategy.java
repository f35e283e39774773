// Stand-in for Glide's DownsampleStrategy (see ../../../Glide.java).
package com.bumptech.glide.load.resource.bitmap;

public enum DownsampleStrategy {
    FIT_CENTER, CENTER_INSIDE, CENTER_OUTSIDE, AT_LEAST, AT_MOST, NONE;

    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;
}
