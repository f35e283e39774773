/*
 * Provider that resolves an I/O executor, a scheduler and a computation executor, then hands them
 * to TaskExecution.Module.provideRunner. The result is passed through a null check before it is
 * returned.
 */
package unnamed;

import io.reactivex.Scheduler;

import java.util.concurrent.ExecutorService;

public final class TaskRunnerFactory implements Provider3<TaskExecution.Runner> {
    /**
     * Both executor fields share the type ExecutorService, so swapping them compiles but hands
     * each executor the other's role.
     */
    private final ProviderSource<ExecutorService> ioExecutorProvider;
    private final ProviderSource<Scheduler> schedulerProvider;
    private final ProviderSource<ExecutorService> computationExecutorProvider;

    public TaskRunnerFactory(ProviderSource<ExecutorService> ioExecutorProvider,
                            ProviderSource<Scheduler> schedulerProvider,
                            ProviderSource<ExecutorService> computationExecutorProvider) {
        this.ioExecutorProvider = ioExecutorProvider;
        this.schedulerProvider = schedulerProvider;
        this.computationExecutorProvider = computationExecutorProvider;
    }

    public static TaskRunnerFactory create(ProviderSource<ExecutorService> ioExecutorProvider,
                                          ProviderSource<Scheduler> schedulerProvider,
                                          ProviderSource<ExecutorService> computationExecutorProvider) {
        return new TaskRunnerFactory(ioExecutorProvider, schedulerProvider, computationExecutorProvider);
    }

    @Override
    public TaskExecution.Runner get() {
        // Arguments are resolved in constructor order: I/O executor, scheduler, computation
        // executor.
        return ProviderChecks.requireNonNull(
            TaskExecution.Module.provideRunner(ioExecutorProvider.get(), schedulerProvider.get(), computationExecutorProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
