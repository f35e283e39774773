// Stand-in for Glide's DecodeFormat (see ../Glide.java).
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888, PREFER_RGB_565, DEFAULT
}
