/*
 * Three outcomes of an upsert; allValues returns a new array of them in declaration order.
 */
package p.haeg.adnetwork;

public enum UpsertResult {
	INSERTED, UPDATED, ERROR;
	public static UpsertResult[] allValues() {
		return new UpsertResult[]{INSERTED, UPDATED, ERROR};
	}
}
