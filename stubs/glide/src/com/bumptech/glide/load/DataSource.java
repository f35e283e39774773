// Stand-in for Glide's DataSource (see ../Glide.java): where a fetcher's data comes from.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
