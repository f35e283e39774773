/*
 * Supplies flag values through ValueSuppliers.memoize wrapped around one DefaultFlagValues
 * instance. isFlagEnabled reads the enabled state through the shared static instance.
 */
package unnamed;

public final class FlagProvider implements ValueSupplier {
    public static boolean isFlagEnabled(){
        return ((FlagValues) INSTANCE.get()).isEnabled();
    }
    private static FlagProvider INSTANCE = new FlagProvider();

    private final ValueSupplier<FlagValues> delegate;

    public FlagProvider() {
        this(ValueSuppliers.ofInstance(new DefaultFlagValues()));
    }

    private FlagProvider(ValueSupplier<FlagValues> supplier) {
        this.delegate = ValueSuppliers.memoize(supplier);
    }

    @Override
    public final Object get() {
        return (FlagValues) this.delegate.get();
    }
}
