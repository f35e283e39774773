// Stand-in for Glide's GlideBuilder (see Glide.java): the options an app module sets.
package com.bumptech.glide;

import com.bumptech.glide.request.RequestOptions;

public final class GlideBuilder {
    int logLevel = android.util.Log.INFO;
    RequestOptions defaultRequestOptions = new RequestOptions();

    public GlideBuilder setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public GlideBuilder setDefaultRequestOptions(RequestOptions requestOptions) {
        this.defaultRequestOptions = requestOptions;
        return this;
    }
}
