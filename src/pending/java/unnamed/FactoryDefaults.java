/*
 * Static helpers that each return a new strategy on every call.
 */
package unnamed;

public abstract class FactoryDefaults {
    static Strategy createPrimary() {
        return new PrimaryStrategy();
    }

    static Strategy createSecondary() {
        return new SecondaryStrategy();
    }
}
