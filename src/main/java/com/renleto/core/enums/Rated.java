/*
 * Whether something was rated before or never.
 */
package com.renleto.core.enums;

public enum Rated {
    Previously,
    Never
}
