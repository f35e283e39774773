// Stand-in for Glide's Options (see ../Glide.java): per-load options handed to a model loader.
package com.bumptech.glide.load;

public final class Options {
}
