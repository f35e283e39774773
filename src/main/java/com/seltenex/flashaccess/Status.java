/*
 * Defines six integer result codes, 1 to 6, as constants on an annotation whose SOURCE retention
 * keeps the annotation out of compiled classes.
 */
package com.seltenex.flashaccess;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface Status {
    public static final int SUCCESS = 1;
    public static final int ALREADY_USED = 2;
    public static final int NOT_FOUND = 3;
    public static final int FULL = 4;
    public static final int CORRUPT = 5;
    public static final int UNKNOWN_ERROR = 6;
}
