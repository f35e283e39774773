// Stand-in for Glide's RequestOptions (see ../Glide.java): default options set by an app module.
package com.bumptech.glide.request;

import com.bumptech.glide.load.DecodeFormat;

public class RequestOptions {
    private DecodeFormat format = DecodeFormat.DEFAULT;

    public RequestOptions format(DecodeFormat format) {
        this.format = format;
        return this;
    }
}
