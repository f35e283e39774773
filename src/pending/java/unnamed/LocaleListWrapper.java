/*
 * Wraps an ordered list of locales behind a delegate: an android.os.LocaleList on API 24 and
 * later, or a plain array on older versions. Factories build it from Locale arrays or from a
 * comma-separated tag string. get, equals, hashCode and toString all forward to the delegate, so
 * two wrappers are equal exactly when their delegates are.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper {
    /**
     * Built once when the class loads; forLanguageTags returns it for null or empty input.
     */
    private static final LocaleListWrapper EMPTY = forLocales(new Locale[0]);
    private LocaleListDelegate delegate;

    private LocaleListWrapper(LocaleListDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Splits on hyphens if any are present, otherwise on underscores; a string with neither
     * becomes a language-only Locale. For example, "en-US" gives Locale("en","US"). The -1 limit
     * keeps trailing empties, so "en-" gives Locale("en","").
     */
    static Locale parseLanguageTag(String str) {
        String[] split;
        if (str.contains("-")) {
            split = str.split("-", -1);
        } else if (!str.contains("_")) {
            return new Locale(str);
        } else {
            split = str.split("_", -1);
        }
        if (split.length > 2) {
            return new Locale(split[0], split[1], split[2]);
        }
        if (split.length > 1) {
            return new Locale(split[0], split[1]);
        }
        if (split.length == 1) {
            return new Locale(split[0]);
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + str + "]");
    }

    public static LocaleListWrapper forLocales(Locale... localeArr) {
        // API 24 and later use the platform LocaleList; older versions fall back to the
        // array-backed delegate.
        return Build.VERSION.SDK_INT >= 24 ? wrap(new LocaleList(localeArr))
                : new LocaleListWrapper(new ArrayLocaleListDelegate(localeArr));
    }

    public static LocaleListWrapper forLanguageTags(String str) {
        if (str == null || str.isEmpty()) {
            return getEmpty();
        }
        // The -1 limit keeps empty entries, so "en,,fr" yields three tags, the middle one empty.
        String[] split = str.split(",", -1);
        int length = split.length;
        Locale[] localeArr = new Locale[length];
        for (int i = 0; i < length; i++) {
            // API 21 and later parse with Locale.forLanguageTag, which expects hyphen-separated
            // tags; older versions use parseLanguageTag, which also accepts underscores.
            localeArr[i] = Build.VERSION.SDK_INT >= 21 ? Locale.forLanguageTag(split[i]) : parseLanguageTag(split[i]);
        }
        return forLocales(localeArr);
    }

    public static LocaleListWrapper getEmpty() {
        return EMPTY;
    }

    public static LocaleListWrapper wrap(LocaleList localeList) {
        return new LocaleListWrapper(new PlatformLocaleListDelegate(localeList));
    }

    public Locale get(int i) {
        return this.delegate.get(i);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LocaleListWrapper) && this.delegate.equals(((LocaleListWrapper) obj).delegate);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }
}
