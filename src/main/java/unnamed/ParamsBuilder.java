/*
 * Collects a name, a description capped at 32 characters, an enabled flag and a string map through
 * setters that each return the same builder for chaining.
 */
package unnamed;

import java.util.HashMap;

public class ParamsBuilder {
    private String name;
    private String description;
    private HashMap<String, String> extras;

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled;


    public ParamsBuilder setExtras(HashMap<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public ParamsBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ParamsBuilder setDescription(String description) {
        // Keeps at most the first 32 characters: a 40-character text becomes its first 32, a
        // 10-character one stays whole, and a null argument throws NullPointerException.
        this.description = description.substring(0, Math.min(
                description.length(), 32));
        return this;
    }

    public ParamsBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
