/*
 * Builds the cacheable GET request that fetches the SDK configuration and reports the outcome
 * through the fallback callback: success with the received data, or failure with the code and
 * message.
 */
package p.haeg.adnetwork;

public class SdkConfigRequest extends ConfigRequest3<Object> {

	public SdkConfigRequest(AdMarkup params, Class<Object> clazz, ResultCallback3<Object> callback) {
		super(params, clazz, callback);
	}

	@Override
	public AdRequest<Object> buildRequest() {
		// Joins "https:" with the scheme-relative apiUrl, the endpoint name, "/v10" only when the
		// experimental config is on, and "/android"; both configurable parts come from the
		// block-list holder with built-in defaults.
		String url = "https:" + MediationHub.INSTANCE.getBlockListHolder().getString("apiUrl", "//gw.vendor.example/api/")
			+ MediationHub.INSTANCE.getBlockListHolder().getString("sdkConfigEndpoint", "sdk_config")
			+ (AppHarbrManager.INSTANCE.isExpConfig() ? "/v10" : "") + "/android";
		return new AdRequest<>(HttpMethod2.GET, url, new ResultCallback<Object>() {
			@Override
			public void onResult(String url, String key, Object data) {
				if (getFallbackCallback() != null) {
					getFallbackCallback().onResult(CallbackStatus.SUCCESS, url, data);
				}
			}

			@Override
			public void onError(String url, int responseCode, String errorMessage) {
				// The failure is reported before the callback runs.
				reportConfigFailure("SDK Config", "ge_sdk_c_exist", responseCode, errorMessage);
				if (getFallbackCallback() != null) {
					getFallbackCallback().onResult(CallbackStatus.FAILURE, "\nError Code: " + responseCode + ", message: " + errorMessage, null);
				}
			}
		});
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public Class<Object> getResponseClass() {
		return null;
	}

	public boolean isV10Endpoint() {
		return AppHarbrManager.INSTANCE.isExpConfig();
	}
}
