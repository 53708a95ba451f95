package p.haeg.adnetwork;

import java.util.concurrent.Callable;

/** A task for TaskExecutor that can be cancelled before it runs. */
public interface CancellableCallable<T> extends Callable<T> {
    void cancel();
}
