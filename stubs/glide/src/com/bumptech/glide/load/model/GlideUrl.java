// Stand-in for Glide's GlideUrl (see ../../Glide.java): an image URL model.
package com.bumptech.glide.load.model;

import com.bumptech.glide.load.Key;

public class GlideUrl implements Key {
    private final String url;

    public GlideUrl(String url) {
        // Glide's GlideUrl rejects a null or empty URL here, but this stub stores any value.
        this.url = url;
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideUrl && url.equals(((GlideUrl) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
