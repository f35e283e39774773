/*
 * Static string helpers: padding by repeated concatenation until an exact length is reached, blank
 * and digit checks, truncation, and a recursive capitalizer that upper-cases the first character
 * and every character that follows a space.
 */
package com.renleto.core.util;

import java.util.regex.Pattern;

public class Strings {

    /**
     * Adds one copy of pad per recursive call and stops only when the length equals length
     * exactly, e.g. rPad("ab", "-", 4) recurses twice to give "ab--".
     */
    public static String rPad(String in, String pad, int length) {
        return in.length() != length ? rPad(in + pad, pad, length) : in;
    }

    public static String lPad(String in, String pad, int length) {
        return in.length() != length ? lPad(pad + in, pad, length) : in;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }


    public static String camelCase(String s) {
        String result;
        if (s.length() == 0) {
            result = "";
        } else {
            StringBuilder bld = new StringBuilder();
            Strings.capitalize(bld, s, true);
            result = bld.toString();
        }
        return result;
    }

    /**
     * Emits one character per call and passes the next call whether this character was a space, so
     * recursion depth equals the string length; cs must be non-empty, which camelCase ensures.
     */
    private static void capitalize(StringBuilder accumulator, String cs, boolean capitalizeNext) {
        String head = cs.substring(0, 1);

        if (capitalizeNext) {
            accumulator.append(head.toUpperCase());
        } else {
            accumulator.append(head);
        }

        if (cs.length() != 1) {
            String tail = cs.substring(1);
            Strings.capitalize(accumulator, tail, head.equals(" "));
        }
    }

    private static final Pattern RGX_NUM = Pattern.compile("\\d");
    public static boolean isNonNumericText(String tmp) {
        // find() succeeds on any single digit anywhere, so "abc1" gives false and "" gives true.
        return !RGX_NUM.matcher(tmp).find();
    }

    public static String trunc(String in, int length) {
        return in.length() > length ? in.substring(0, length) : in;
    }
}
