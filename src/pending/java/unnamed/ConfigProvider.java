/*
 * Holds one eagerly created instance whose supplier, made from a ConfigProvider_Factory and passed
 * through SupplierUtils.memoize, yields a Validatable; isFlagEnabled returns that object's isValid
 * result.
 */
package unnamed;

public final class ConfigProvider implements ValueSupplier {
    private static ConfigProvider instance = new ConfigProvider();

    private final ValueSupplier<Validatable> provider;

    private ConfigProvider(ValueSupplier<Validatable> provider) {
        this.provider = SupplierUtils.memoize(provider);
    }

    public static boolean isFlagEnabled() {
        return ((Validatable) instance.get()).isValid();
    }

    @Override
    public final Object get() {
        return provider.get();
    }

    public ConfigProvider() {
        this(SupplierUtils.ofInstance(new ConfigProvider_Factory()));
    }
}
