// Stand-in for Glide's Transformation (see ../Glide.java): changes a decoded image to the size of the
// view it goes into, before RequestBuilder shows it.
package com.bumptech.glide.load;

public interface Transformation<T> {
    T transform(T toTransform, int outWidth, int outHeight);
}
