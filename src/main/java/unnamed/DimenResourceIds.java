/*
 * Holds two dimension resource ids as compile-time integer constants for code to reference.
 */
package unnamed;

public final class DimenResourceIds {

  public static final int primaryDimenRes = 2131034120;

  public static final int secondaryDimenRes = 2131034121;
}
