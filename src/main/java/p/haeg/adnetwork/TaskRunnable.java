/*
 * Runs a Task as a cancellable callable and reports any exception or OutOfMemoryError instead of
 * rethrowing it; call always returns null.
 */
package p.haeg.adnetwork;

public class TaskRunnable implements CancellableCallable<Object> {

    public Task<Object> task;

    public TaskRunnable(Task<Object> task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        // Dropping the task makes a later call do nothing; a run already in progress is not
        // stopped.
        this.task = null;
    }

    @Override
    public Object call() throws Exception {
        try {
            if (task != null) {
                task.run();
            }
        } catch (Exception | OutOfMemoryError t) {
            Logger2.ignoreThrowable(t);
            ErrorReporter.reportException(t, "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);
        }
        return null;
    }

    public interface Task<T> {
        void run();
    }
}
