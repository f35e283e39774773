/*
 * Provider that builds a new DependencyConsumer on every get call, handing it whatever the wrapped
 * ProviderSource returns at that moment; create is a static shorthand for the constructor.
 */
package unnamed;

public final class DependencyConsumerFactory implements Provider3<DependencyConsumer> {
    private final ProviderSource<Dependency> dependency;

    public DependencyConsumerFactory(ProviderSource<Dependency> providerSource) {
        this.dependency = providerSource;
    }

    public static DependencyConsumerFactory create(ProviderSource<Dependency> providerSource) {
        return new DependencyConsumerFactory(providerSource);
    }

    @Override
    public DependencyConsumer get() {
        return new DependencyConsumer(this.dependency.get());
    }
}
