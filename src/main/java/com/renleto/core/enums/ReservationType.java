/*
 * Reservation kinds: None, Apr or Bp.
 */
package com.renleto.core.enums;

public enum ReservationType {
    None,
    Apr,
    Bp,
}
