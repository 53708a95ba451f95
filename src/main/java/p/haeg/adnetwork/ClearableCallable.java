package p.haeg.adnetwork;

import java.util.concurrent.Callable;

/** A task for TaskExecutor whose work can be dropped before it runs. */
public interface ClearableCallable<T> extends Callable<T> {
    void clearTask();
}
