// Stand-in for Glide's Key (see ../Glide.java): identifies a load's source for caching.
package com.bumptech.glide.load;

public interface Key {
}
