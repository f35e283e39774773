// Stand-in for Glide's MultiModelLoaderFactory (see ../../Glide.java), handed to factories.
package com.bumptech.glide.load.model;

public class MultiModelLoaderFactory {
}
