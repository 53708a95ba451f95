/*
 * Two execution targets, MAIN and BACKGROUND; allValues returns a new array of them in that order.
 */
package p.haeg.adnetwork;

public enum ExecutionThread {
	MAIN, BACKGROUND;

	public static ExecutionThread[] allValues() {
		return new ExecutionThread[]{MAIN, BACKGROUND};
	}
}
