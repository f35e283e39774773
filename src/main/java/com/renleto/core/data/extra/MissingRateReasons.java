/*
 * Turns a numeric missing-rate code string into display text. The integer part picks a template
 * from a static table, and for three codes the digits after the decimal point fill the {data}
 * slot.
 */
package com.renleto.core.data.extra;

import com.renleto.core.util.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

class MissingRateReasons {
    private static final String DATA = "{data}";
    /**
     * Keys are the whole-number codes -1 to -11; the static block fills the table once and later
     * code only reads it.
     */
    private static final HashMap<Integer, String> reasons = new HashMap<Integer, String>();

    static {
        reasons.put(-1, "Monthly rate not posted");
        reasons.put(-2, "Parking not available for the search period");
        reasons.put(-3, "Parking Limited to {data} Hours");
        reasons.put(-4, "Arrival Time Equals Closing Time");
        reasons.put(-5, "Facility Closed at Arrival and/or Departure Time");
        reasons.put(-6, "Departure Time Equals Opening Time");
        reasons.put(-7, "No Overnight Parking");
        reasons.put(-8, "Facility Closed on Date of Arrival and/or Departure");
        reasons.put(-9, "Must Re-Feed Pay Box/Meter After {data}");
        reasons.put(-10, "Must Re-Feed Pay Box/Meter After {data} Hours");
        reasons.put(-11, "Get Deal facility");
    }

    /**
     * The code must parse as a double no greater than -1, else NumberFormatException or
     * IllegalArgumentException is thrown. Math.ceil rounds negatives toward zero, so "-3.4" maps
     * to key -3 and "-1.5" to -1; keys outside the table return null.
     */
    public static String codeToReason(final String code) {
        final Double value = Double.parseDouble(code);
        if (value > -1) {
            throw new IllegalArgumentException("invalid Missing Rate code");
        }
        final Double i = Math.ceil(value);
        final Integer key = i.intValue();
        return key == -3 ? limitedToReason(key, code)
                : key == -9 ? refeedAfterTimeReason(key, code)
                        : key == -10 ? refeedAfterTimeElapsedReason(key, code) : reasons.get(key);
    }

    private static String refeedAfterTimeElapsedReason(final Integer key, final String code) {
        // For "-10.21" the fraction "21" is reversed to "12", giving "Must Re-Feed Pay Box/Meter
        // After 12 Hours". A code with no decimal point has no parts[1] and throws.
        String[] parts = code.split("\\.");
        String hours = new StringBuilder(parts[1]).reverse().toString();
        return reasons.get(key).replace(DATA, hours);
    }

    private static String refeedAfterTimeReason(final Integer key, final String code) {
        assert code.length() >= 4 : "2 chars for the base code, decimal point, at least 1 char for the hour";
        // The fraction is padded to four characters, read as HHmm and shown as 12-hour time with
        // AM/PM. If "-9.13" pads to "1300", the text ends "After 1:00 PM".
        final String hourCode = Strings.rPad(code.split("\\.")[1], "0", 4);
        String time = "?";
        try {
            final SimpleDateFormat fromCodeFmter = new SimpleDateFormat("HHmm", Locale.US);
            final Date dt = fromCodeFmter.parse(hourCode);

            final SimpleDateFormat toTimeFmter = new SimpleDateFormat("h:mm a", Locale.US);
            time = toTimeFmter.format(dt);
        } catch (ParseException e) {}

        // When parsing fails, the "?" placeholder is what fills the slot.
        return reasons.get(key).replace(DATA, time);
    }

    private static String limitedToReason(final Integer key, final String code) {
        final String[] parts = code.split("\\.");
        String baseReason = reasons.get(key);
        // "-3.4" fills the slot with "4", giving "Parking Limited to 4 Hours".
        return baseReason.replace(DATA, parts[1]);
    }

}
