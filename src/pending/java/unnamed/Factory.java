/*
 * Hands out one shared Factory through a lazily loaded holder class, while every get() or create()
 * call builds a new SettingsMapper.
 */
package unnamed;

public final class Factory implements Provider2<SettingsMapper> {
    public static Factory getInstance() {
        return Holder.INSTANCE;
    }

    public static SettingsMapper create() {
        return new SettingsMapper();
    }

    @Override
    public SettingsMapper get() {
        return create();
    }

    private static final class Holder {
        private static final Factory INSTANCE = new Factory();
    }
}
