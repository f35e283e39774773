/*
 * Contract for turning a locale and two strings into one formatted title or description.
 */
package unnamed;

import java.util.Locale;

public interface TextFormatter {
    String formatTitle(Locale locale, String title, String leftTitle);

    String formatDescription(Locale locale, String description, String leftDescription);
}
