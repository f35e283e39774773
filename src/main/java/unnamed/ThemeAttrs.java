/*
 * Holds four integer attribute constants with consecutive values, declared here out of numeric
 * order.
 */
package unnamed;

public final class ThemeAttrs {
    public static final int attrFirst = 2130771980;
    public static final int attrFourth = 2130771983;
    public static final int attrSecond = 2130771981;
    public static final int attrThird = 2130771982;
}
