/*
 * Abstract parcelable base for deep-link actions. It keeps five optional strings (deep link, web
 * link, label, icon, fallback) that are set through chainable setters. Subclasses supply type,
 * matching, URI parsing, destination creation and launching. Both link setters build their value
 * the same way, from a scheme, a shared base path and a route. The parcel constructor reads the
 * strings back in the order writeToParcel writes them.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The self-referencing type parameter lets each setter return the concrete subclass, so chained
 * calls keep subclass methods available.
 */
public abstract class DeepLinkAction<T extends DeepLinkAction<T>> implements Parcelable {
    protected DeepLinkAction() {
    }

    public abstract Destination createFor(DeepLinkTarget target);

    public abstract Destination createIntent(Context context, DeepLinkTarget target);

    public abstract String getType();

    public abstract void launch(Context context, Navigator navigator, NavigationCallback callback);

    public abstract boolean matches(Bundle bundle);

    public abstract ParsedLink parseUri(Uri uri);

    private String deepLink;
    private String fallback;
    private String icon;
    private String label;
    private String webLink;

    @SuppressWarnings("unchecked")
    public T setDeepLink(String scheme, String routePath) {
        deepLink = scheme + "://" + basePath() + routePath;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setLabel(String label) {
        this.label = label;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIcon(String iconName) {
        icon = iconName;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setFallback(String fallbackPath) {
        fallback = fallbackPath;
        return (T) this;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public String getFallback() {
        return fallback;
    }

    public String getWebLink() {
        return webLink;
    }

    @SuppressWarnings("unchecked")
    public T setWebLink(String scheme, String routePath) {
        // Built the same way as the deep link, so both share the base path and differ only by
        // scheme and route.
        webLink = scheme + "://" + basePath() + routePath;
        return (T) this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is fallback, label, icon, deepLink, webLink; the parcel constructor must
        // read in this same order or values land in the wrong fields.
        dest.writeString(fallback);
        dest.writeString(label);
        dest.writeString(icon);
        dest.writeString(deepLink);
        dest.writeString(webLink);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected DeepLinkAction(Parcel in) {
        fallback = in.readString();
        label = in.readString();
        icon = in.readString();
        deepLink = in.readString();
        webLink = in.readString();
    }

    /**
     * Fixed prefix inserted between the scheme separator and the route by both link setters.
     */
    private static String basePath() {
        return "onetouch/" + "v1" + "/";
    }
}
