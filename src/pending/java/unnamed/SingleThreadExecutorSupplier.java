/*
 * Supplies a new single-thread executor on every get, built with ThreadFactories.DEFAULT and
 * handed to a_2.d before it is returned.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadExecutorSupplier implements ValueSupplier {
   public static Executor createSingleThreadExecutor() {
      ExecutorService service = Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT);
      com.google.android.play.core.internal.a_2.d(service);
      return service;
   }

   @Override
   public final Object get() {
      return createSingleThreadExecutor();
   }
}
