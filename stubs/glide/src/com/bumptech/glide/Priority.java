// Stand-in for Glide's Priority (see Glide.java).
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
