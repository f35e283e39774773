/*
 * Stateless factory shared as one instance. Each get() calls ExecutorModule.executor() afresh and
 * runs the result through a not-null check before returning it.
 */
package unnamed;

import dagger.internal.Factory;
import java.util.concurrent.Executor;

public final class ExecutorProvider implements Factory<Executor> {
  private static final ExecutorProvider INSTANCE = new ExecutorProvider();

  public static ExecutorProvider create() {
    return INSTANCE;
  }

  public static Executor provideExecutor() {
    return ProvidesChecks.checkNotNull(ExecutorModule.executor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Executor get() {
    return provideExecutor();
  }
}
