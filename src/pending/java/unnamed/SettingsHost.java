/*
 * A view target that can also hand out its settings model.
 */
package unnamed;

public interface SettingsHost extends ViewTarget {
    SettingsModel getSettings();
}
