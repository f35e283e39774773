/*
 * Helpers for running work off the calling thread. createExecutor builds a pool with at most one
 * worker, whose threads carry a fixed name and an Android process priority. executeWithCallback
 * runs a Callable and posts its result through a Handler, and submitWithTimeout blocks for a
 * result up to a time limit.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ExecutorUtils {
   static ThreadPoolExecutor createExecutor(String threadName, int priority, int keepAliveMillis) {
      ExecutorUtils.NamedThreadFactory threadFactory = new ExecutorUtils.NamedThreadFactory(threadName, priority);
      LinkedBlockingDeque queue = new LinkedBlockingDeque();
      // With core size 0, a maximum of 1 and an unbounded queue, the pool never holds more than
      // one worker, which ends after keepAliveMillis idle. allowCoreThreadTimeOut needs
      // keepAliveMillis above zero, otherwise ThreadPoolExecutor throws IllegalArgumentException.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveMillis, TimeUnit.MILLISECONDS, queue, threadFactory);
      executor.allowCoreThreadTimeOut(true);
      return executor;
   }

   static <T> void executeWithCallback(Executor executor, Callable<T> callable, ResultConsumer<T> callback) {
      // The Handler is created on the calling thread, before the task is queued.
      Handler handler = HandlerFactory.create();
      executor.execute(new ExecutorUtils.CallbackRunnable<>(handler, callable, callback));
   }

   static <T> T submitWithTimeout(ExecutorService service, Callable<T> callable, int timeoutMillis) throws InterruptedException {
      Future future = service.submit(callable);
      long timeout = timeoutMillis;

      Object result;
      try {
         result = future.get(timeout, TimeUnit.MILLISECONDS);
      } catch (ExecutionException e) {
         // Failures inside the callable surface as an unchecked RuntimeException wrapping the
         // ExecutionException.
         throw new RuntimeException(e);
      } catch (InterruptedException e) {
         throw e;
      } catch (TimeoutException e) {
         // a timeout is reported as an interruption
         throw new InterruptedException("timeout");
      }

      return (T) result;
   }

   private static class CallbackRunnable<T> implements Runnable {
      private Callable<T> callable;
      private ResultConsumer<T> callback;
      private Handler handler;

      CallbackRunnable(Handler handler, Callable<T> callable, ResultConsumer<T> callback) {
         this.callable = callable;
         this.callback = callback;
         this.handler = handler;
      }

      public void run() {
         T result = null;
         try {
            result = this.callable.call();
         } catch (Exception e) {
            // a failed call delivers null to the callback
         }

         final ResultConsumer<T> consumer = this.callback;
         final T value = result;
         // The callback runs on the thread served by the handler's Looper, not on the pool thread,
         // so consumers must accept a null value.
         this.handler.post(new Runnable() {
            @Override
            public void run() {
               consumer.accept(value);
            }
         });
      }
   }

   private static class NamedThreadFactory implements ThreadFactory {
      private String name;
      private int priority;

      NamedThreadFactory(String name, int priority) {
         this.name = name;
         this.priority = priority;
      }

      public Thread newThread(Runnable runnable) {
         // Every thread from one factory gets the same name and priority.
         return new ExecutorUtils.NamedThreadFactory.PriorityThread(runnable, this.name, this.priority);
      }

      private static class PriorityThread extends Thread {
         private final int priority;

         PriorityThread(Runnable runnable, String name, int priority) {
            super(runnable, name);
            this.priority = priority;
         }

         public void run() {
            // Process.setThreadPriority with one argument changes the calling thread, so it must
            // run here, on the new thread, before the task starts.
            android.os.Process.setThreadPriority(this.priority);
            super.run();
         }
      }
   }
}
