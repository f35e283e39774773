/*
 * Converts between Date values and the text formats used elsewhere: day strings, slash-style
 * date-times, 12-hour clock times, URL parameter forms, XML timestamps and a display string, plus
 * a map zoom level from a degree span. Each formatting method builds a fresh SimpleDateFormat with
 * Locale.US and the JVM default time zone, so text results depend on that zone. Parse failures are
 * rethrown as IllegalArgumentException, except in xmlFormatToDate, which passes ParseException on.
 */
package com.renleto.core.util;

import com.renleto.core.types.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Convert {

    public static Date milliSecondsToDate(long milliseconds) {
        // The GMT zone does not change the result, because getTime returns the same instant as the
        // milliseconds set; 0 gives the epoch.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(milliseconds);
        return cal.getTime();
    }

    public static Date dateStringToDate(String dt) {
        // The month is checked first because SimpleDateFormat is lenient by default and would roll
        // a month of 13 into the following year instead of failing.
        if (monthOutOfRange(dt)) {
            throw new IllegalArgumentException("unable to parse valid month");
        }
        SimpleDateFormat mmddyy = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return mmddyy.parse(dt);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Date stringToDateTime(String dt) {
        SimpleDateFormat MMddyyhmma = new SimpleDateFormat("MM/dd/yy h:mm a", Locale.US);
        try {
            return MMddyyhmma.parse(dt);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Pair<Integer,Integer> timeStringToIntegerPair(String time) {
        Pair<Integer, Integer> p;
        SimpleDateFormat fmt = new SimpleDateFormat("h:mm a", Locale.US);
        try {
            Date d = fmt.parse(time);
            // The Calendar uses the default zone, as fmt does, so HOUR_OF_DAY reads the 24-hour
            // clock: "2:05 PM" yields (14, 5).
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            p = new Pair<>(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return p;
    }

    public static String dateToTimeString(Date d) {
        SimpleDateFormat fmt = new SimpleDateFormat("h:mm a", Locale.US);
        return fmt.format(d);
    }

    private static boolean monthOutOfRange(String dt) {
        boolean result = false;
        String[] parts = dt.split("-");
        // Only strings with exactly three dash-separated parts are checked, and the others go on
        // to the parser; a non-numeric month throws instead of returning true.
        if (parts.length == 3) {
            String month = parts[1];
            Integer m;
            try {
                m = Integer.parseInt(month);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(e);
            }
            if (m < 1 || m > 12) {
                result = true;
            }
        }
        return result;
    }

    public static String dateTimeToGetUrlParamDtTmString(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd+H:mm", Locale.US);
        return fmt.format(date);
    }

    public static String dateTimeToPostUrlParamDtTmString(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.US);
        return fmt.format(date);
    }

    public static Date urlParamDtTmStringToDateTime(String date) {
        try {
            // "%20" contains no pattern letters, so it must appear literally, which makes this
            // parse the percent-encoded form of what dateTimeToPostUrlParamDtTmString produces.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd%20H:mm", Locale.US);
            return fmt.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("error: Unable to parse data format for, " + date);
        }
    }

    public static String[] dateTimeToComponents(Date dt) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd,H,mm", Locale.US);
        // Splitting on commas gives three parts: the day as yyyy-MM-dd, the hour without padding
        // and two-digit minutes, so 9:05 gives "9" and "05".
        return fmt.format(dt).split(",");
    }

    public static Date xmlFormatToDate(String text) throws ParseException {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        return fmt.parse(text);
    }

    public static String dateToXmlFormat(Date dt) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        return fmt.format(dt);
    }

    public static String dateToUserDisplayString(Date dt) {
        SimpleDateFormat fmt = new SimpleDateFormat("h:mma EEE, MMM d", Locale.US);
        // Only the meridiem marker is lowered, so "2:05PM" becomes "2:05pm"; the day and month
        // names in this locale contain neither AM nor PM.
        return fmt.format(dt).replaceFirst("AM", "am").replaceFirst("PM", "pm");
    }

    /**
     * Converts a degree span, scaled by the display density, to a map zoom level
     * on a logarithmic (base 2) scale. Results within 0.1 of a whole level are
     * rounded, all others are floored.
     */
    public static Integer degreesToMapZoom(Double degUnscaled, float displayDensity) {
        // -1.442695041 is -1/ln 2, so this term equals -log2(degUnscaled/displayDensity), and
        // doubling the span lowers y by one level.
        Double y = -1.442695041*Math.log(degUnscaled/displayDensity) + 9.8136855721;

        Long rounded = Math.round(y);
        Integer integer;
        // With a ratio of 1, y is about 9.81; it rounds to 10 but is 0.19 away, so it is floored
        // to 9.
        if (Math.abs(y - rounded) < .1) integer =  rounded.intValue();
        else {
            Double floored = Math.floor(y);
            integer = floored.intValue();
        }
        return integer;
    }
}
