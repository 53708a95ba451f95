/*
 * Single-method callback that hands back one result, so a lambda can implement it.
 */
package p.haeg.adnetwork;

public interface ResultCallback4<R> {
	void onResult(R result);
}
