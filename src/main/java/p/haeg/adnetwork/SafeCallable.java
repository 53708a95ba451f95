/*
 * Runs a task as a Callable. Exceptions and out-of-memory errors raised by the task are logged and
 * reported, and null is returned in their place. Once clearTask runs, later calls skip the task
 * and also return null.
 */
package p.haeg.adnetwork;

public class SafeCallable<T> implements ClearableCallable<T> {

    public Task2<T> task;

    public SafeCallable(Task2<T> task) {
        this.task = task;
    }

    @Override
    public void clearTask() {
        this.task = null;
    }

    @Override
    public T call() throws Exception {
        T result = null;

        try {
            if (task != null) {
                result = task.run();
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger2.log(e);
            ErrorReporter.reportException(e, "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);
        }

        return result;
    }

    public interface Task2<T> {

        T run();
    }
}
