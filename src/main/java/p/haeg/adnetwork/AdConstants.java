/*
 * Shared timing, retry and progress constants for the ad network code.
 */
package p.haeg.adnetwork;

public class AdConstants {

	public static final Integer DEFAULT_TIMEOUT_MS = 4000;
	/**
	 * Six times the default, which is 24000 ms.
	 */
	public static final Integer LONG_TIMEOUT_MS = DEFAULT_TIMEOUT_MS * 6;
	public static final String STORE_HOST;
	public static final int[] RETRY_DELAYS_MS = {100, 200, 500, 1000, 2000};
	public static final int[] PROGRESS_STEPS = { 0, 10, 10, 20, 30, 50, 75, 100 };
	public static final Long MAX_AGE_MS = 2000L;

	static {
		String host = "play.google.com";
		// The host is kept reversed and must be reversed again before use.
		STORE_HOST = new StringBuilder(host).reverse().toString();
	}
}
