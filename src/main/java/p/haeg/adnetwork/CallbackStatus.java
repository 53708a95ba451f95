/*
 * Four outcomes a result callback reports, with getAll listing them in declaration order.
 */
package p.haeg.adnetwork;

public enum CallbackStatus {
    SUCCESS,
    SUCCESS_PERIODIC,
    FAILURE,
    FAILURE_AND_STOP;

    public static CallbackStatus[] getAll() {
        return new CallbackStatus[]{SUCCESS, SUCCESS_PERIODIC, FAILURE, FAILURE_AND_STOP};
    }
}
