package p.haeg.adnetwork;

/** A value an ad's page gave back (the signal of a user's consumption of the ad). */
public class SignalResult<T> {
    private final T value;

    public SignalResult(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
