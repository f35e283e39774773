// Stand-in for Glide's MultiTransformation (see ../Glide.java): applies its transformations in order.
package com.bumptech.glide.load;

import java.util.Arrays;
import java.util.List;

public class MultiTransformation<T> implements Transformation<T> {
    private final List<Transformation<T>> transformations;

    /**
     * An empty list is accepted here, whereas Glide's constructor throws IllegalArgumentException
     * for no transformations.
     */
    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public T transform(T toTransform, int outWidth, int outHeight) {
        T result = toTransform;
        for (Transformation<T> transformation : transformations) {
            result = transformation.transform(result, outWidth, outHeight);
        }
        return result;
    }
}
