package unnamed;

public final class HomeScreenFactory implements Provider2<HomeScreen> {

  public static HomeScreen provide(
      PresenterProvider instance, LegacyHomePresenter presenter) {
    // Fails here if the module method returns null, instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.providePresenter(presenter));
  }
}
