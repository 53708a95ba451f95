/*
 * Three outcome values; all() returns them in a fresh array on every call.
 */
package p.haeg.adnetwork;

public enum OperationResult {
	SUCCESS, FAILURE, FAILURE_AND_STOP;

	public static OperationResult[] all() {
		return new OperationResult[] {
			SUCCESS, FAILURE, FAILURE_AND_STOP
		};
	}
}
