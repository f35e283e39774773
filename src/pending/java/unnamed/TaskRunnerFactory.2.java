package unnamed;

import java.util.concurrent.Executor;

/**
 * Nothing is cached: each get() resolves all four providers and builds a new TaskRunner.
 */
public final class TaskRunnerFactory implements Provider2<TaskRunner> {
  private final DependencyProvider<Executor> executorProvider;

  private final DependencyProvider<Scheduler> schedulerProvider;

  private final DependencyProvider<Repository> repositoryProvider;

  private final DependencyProvider<Analytics> analyticsProvider;

  public TaskRunnerFactory(
      DependencyProvider<Executor> executorProvider,
      DependencyProvider<Scheduler> schedulerProvider,
      DependencyProvider<Repository> repositoryProvider,
      DependencyProvider<Analytics> analyticsProvider) {
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public TaskRunner get() {
    // Argument order must match TaskRunner's constructor: executor, scheduler, repository,
    // analytics.
    return new TaskRunner(executorProvider.get(), schedulerProvider.get(), repositoryProvider.get(), analyticsProvider.get());
  }

  public static TaskRunnerFactory create(
      DependencyProvider<Executor> executorProvider,
      DependencyProvider<Scheduler> schedulerProvider,
      DependencyProvider<Repository> repositoryProvider,
      DependencyProvider<Analytics> analyticsProvider) {
    return new TaskRunnerFactory(executorProvider, schedulerProvider, repositoryProvider, analyticsProvider);
  }
}
