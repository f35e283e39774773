/*
 * Supplies AutocompleteVenueMapper objects: get builds a new one on each call, while getInstance
 * returns one shared provider, created lazily through the holder class on first use.
 */
package unnamed;

public final class AutocompleteVenueMapperProvider implements Provider2<AutocompleteVenueMapper> {

    public static AutocompleteVenueMapperProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static AutocompleteVenueMapper create() {
        return new AutocompleteVenueMapper();
    }

    @Override
    public AutocompleteVenueMapper get() {
        return create();
    }

    private static final class InstanceHolder {

        private static final AutocompleteVenueMapperProvider INSTANCE = new AutocompleteVenueMapperProvider();
    }
}
