/*
 * Helpers for task objects and for trimming file counts. awaitTask blocks until a latch
 * continuation fires, with a four-second cap on the main thread. submitAsync and firstResult route
 * the outcome of one or two tasks into a completion source whose task is returned at once. The
 * trim methods gather files, sort them with the caller's comparator and delete from the front of
 * the list until the requested count remains.
 */
package unnamed;

import android.os.Looper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TaskUtils {

    /**
     * Created once when the class loads and shared by every awaitTask call as the executor for its
     * latch continuation.
     */
    private static final ExecutorService AWAIT_EXECUTOR =  ExecutorUtils.buildExecutorService("awaitEvenIfOnMainThread task continuation executor");

    public static <T> T awaitTask(com.google.android.gms.tasks.c_2<T> task) throws InterruptedException, TimeoutException {
        // Waits for the task without rejecting calls made on the main thread.
        final CountDownLatch latch = new CountDownLatch(1);
        task.i(AWAIT_EXECUTOR, new com.google.android.gms.tasks.a_2<T, Object>() {
            @Override
            public Object a(com.google.android.gms.tasks.c_2<T> task) throws Exception {
                latch.countDown();
                return null;
            }
        });
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // fail-fast for calls from the main thread
            latch.await(4, TimeUnit.SECONDS);
        } else {
            latch.await();
        }

        // After a capped wait that ran out, this check rather than the latch decides the outcome:
        // TimeoutException is thrown if o() is still false.
        if (!task.o()) {
            throw new TimeoutException();
        }
        return task.l();
    }

    /**
     * Accepts every name; trimDirectory passes it to reuse the filtered path, and trimDirectories
     * uses it for the second directory.
     */
    private static final FilenameFilter ACCEPT_ALL_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File file, String s) {
            return true;
        }
    };

    public static <T> com.google.android.gms.tasks.c_2<T> submitAsync(Executor executor,
            final Callable<com.google.android.gms.tasks.c_2<T>> callable) {
        final com.google.android.gms.tasks.d_2<T> taskCompletionSource = new com.google.android.gms.tasks.d_2<>();
        // The source's task is returned before the callable runs; an exception from call,
        // including the NullPointerException caused by a null return, is routed to b just like an
        // unsuccessful task.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callable.call().h(new com.google.android.gms.tasks.a_2<T, Void>() {
                        @Override
                        public Void a(com.google.android.gms.tasks.c_2<T> task) throws Exception {
                            if (task.p()) {
                                taskCompletionSource.c(task.l());
                            } else {
                                taskCompletionSource.b(task.k());
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    taskCompletionSource.b(e);
                }
            }
        });

        return taskCompletionSource.a();
    }

    static int trimDirectories(File directoryOne, File directoryTwo,
                               final int count, Comparator<File> fileComparator) {
        final List<File> files = new ArrayList<>();
        final File[] fileArrayOne = directoryOne.listFiles();
        final File[] fileArrayTwo = directoryTwo.listFiles(ACCEPT_ALL_FILTER);

        // listFiles returns null when the path is not a directory or cannot be read, so each such
        // directory counts as empty instead of failing.
        final File[] safeArrayOne = (fileArrayOne != null) ? fileArrayOne : new File[0];
        final File[] safeArrayTwo = (fileArrayTwo != null) ? fileArrayTwo : new File[0];

        files.addAll(Arrays.asList(safeArrayOne));
        files.addAll(Arrays.asList(safeArrayTwo));
        return trimFileList(files, count, fileComparator);
    }

    static int trimDirectoryFiltered(File directory, FilenameFilter filter,
                                    final int count,
                                    Comparator<File> fileComparator) {
        final File[] fileArray = directory.listFiles(filter);
        if (fileArray == null) {
            return 0;
        }
        return trimFileList(Arrays.asList(fileArray), count, fileComparator);
    }

    static int trimDirectory(File directory,
                             final int count, Comparator<File> fileComparator) {
        return trimDirectoryFiltered(directory, ACCEPT_ALL_FILTER, count, fileComparator);
    }

    /**
     * Sorts the given list in place, then deletes from its start until count files remain. With 5
     * files and count 2, the first three in comparator order are deleted and 2 is returned. With 2
     * files and count 5, nothing is deleted and 2 is returned. A negative count deletes everything
     * and returns 0.
     */
    static int trimFileList(List<File> files, final int count,
                             Comparator<File> fileComparator) {
        int remainingFilesCount = files.size();
        Collections.sort(files, fileComparator);
        for(File file: files) {
            if (remainingFilesCount <= count) {
                break;
            }
            deleteRecursively(file);
            remainingFilesCount--;
        }
        return remainingFilesCount;
    }

    /**
     * Returns a task whose result will be available as soon as one of the tasks has an
     * available result.
     * @param taskOne the first task whose result will be returned
     * @param taskTwo the second task whose result will be returned
     */
    public static<T> com.google.android.gms.tasks.c_2<T> firstResult(com.google.android.gms.tasks.c_2<T> taskOne,
            com.google.android.gms.tasks.c_2<T> taskTwo) {
        final com.google.android.gms.tasks.d_2<T> completionSource = new com.google.android.gms.tasks.d_2<>();

        // Both tasks report to the single source through this shared continuation, so the later
        // task's call reaches the same source as the first.
        com.google.android.gms.tasks.a_2<T, Void> continuation = new com.google.android.gms.tasks.a_2<T, Void>() {
            @Override
            public Void a(com.google.android.gms.tasks.c_2<T> task) throws Exception {
                if (task.p()) {
                    completionSource.e(task.l());
                } else {
                    completionSource.d(task.k());
                }
                return null;
            }
        };

        taskOne.h(continuation);
        taskTwo.h(continuation);

        return completionSource.a();
    }

    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child: files) {
                deleteRecursively(child);
            }
        }
        // Children are removed first because File.delete does not remove a non-empty directory;
        // delete's return value is not checked.
        file.delete();
    }
}
