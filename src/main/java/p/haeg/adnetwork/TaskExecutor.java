/*
 * The SDK's background threads: tasks run on a small pool, and a result callback, when given, hears the
 * task's result on the same thread.
 */
package p.haeg.adnetwork;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static volatile TaskExecutor instance;

    /**
     * Two daemon threads named AppHarbr-Task, which do not keep the process alive. Tasks beyond
     * two wait in the pool's queue.
     */
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "AppHarbr-Task");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads reading it without the lock.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * A null task is ignored rather than submitted.
     */
    public void execute(Callable<?> task) {
        if (task != null) executor.submit(task);
    }

    public <T> void submit(Callable<T> task, ResultCallback4<T> resultCallback) {
        executor.submit(() -> deliver(task, resultCallback));
    }

    public <T> void schedule(Callable<T> task, ResultCallback4<T> resultCallback, long delay, TimeUnit unit) {
        executor.schedule(() -> deliver(task, resultCallback), delay, unit);
    }

    /**
     * Returns the future, so the caller can cancel the task before its delay ends.
     */
    public ScheduledFuture<?> schedule(Callable<?> task, long delay, TimeUnit unit) {
        return executor.schedule(task, delay, unit);
    }

    /**
     * Runs on the pool thread. If the task throws, the exception is logged and the callback still
     * gets null. A null callback just runs the task.
     */
    private static <T> void deliver(Callable<T> task, ResultCallback4<T> resultCallback) {
        T result = null;
        try {
            result = task.call();
        } catch (Exception e) {
            Logger2.log(e);
        }
        if (resultCallback != null) resultCallback.onResult(result);
    }
}
