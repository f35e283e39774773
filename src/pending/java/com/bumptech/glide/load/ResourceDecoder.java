/*
 * Contract for decoding a source of type T into a Resource of Z, with a check to make before
 * decoding.
 */
package com.bumptech.glide.load;

import java.io.IOException;

import unnamed.DecodeOptions;
import unnamed.Resource;

public interface ResourceDecoder<T, Z> {
    boolean canDecode(T t, DecodeOptions options) throws IOException;

    /**
     * width and height are the target size requested for the decoded result.
     */
    Resource<Z> decode(T t, int width, int height, DecodeOptions options) throws IOException;
}
