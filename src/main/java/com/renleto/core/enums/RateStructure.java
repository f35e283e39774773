/*
 * Rate scheme: daily or monthly.
 */
package com.renleto.core.enums;

public enum RateStructure {
    Daily,
    Monthly
}
