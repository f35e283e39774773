/*
 * Converts ISO-8601 timestamps with milliseconds into whole epoch seconds. Callers set the input
 * with withDateString, then call toEpochSeconds.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class IsoDateParser {
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private String dateString = null;

    public IsoDateParser withDateString(String dateString) {
        this.dateString = dateString;
        return this;
    }

    /**
     * Reshapes the offset to fit SimpleDateFormat's Z pattern. A trailing 'Z' becomes +0000;
     * otherwise index 26, the colon of a +hh:mm offset, is removed, so ...00.000+01:00 becomes
     * ...00.000+0100. An empty string throws StringIndexOutOfBoundsException and a null one throws
     * NullPointerException.
     */
    public long toEpochSeconds() {
        StringBuilder builder = new StringBuilder(this.dateString);
        if (builder.charAt(builder.length() - 1) == 'Z') {
            builder.replace(builder.length() - 1, builder.length(), "+0000");
        } else {
            builder.deleteCharAt(26);
        }
        long seconds;
        // SimpleDateFormat is not thread-safe, so parsing holds this object's lock. The division
        // truncates the milliseconds.
        synchronized (this) {
            try {
                seconds = this.formatter.parse(builder.toString()).getTime() / 1000L;
            } catch (ParseException e) {
                throw new IllegalArgumentException("Couldn't parse date string. Original: " + this.dateString
                        + "; After custom processing: " + builder.toString());
            }
        }
        return seconds;
    }
}
