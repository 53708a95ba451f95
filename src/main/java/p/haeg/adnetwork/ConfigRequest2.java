/*
 * Builds a cacheable GET request for a configuration file whose URL is formed from a config id,
 * and routes the outcome to the fallback callback supplied at construction. Success passes the
 * result through with SUCCESS status. Errors are reported as a config failure and passed on as
 * FAILURE, or FAILURE_AND_STOP for HTTP 403, with the code and message in the text.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

public class ConfigRequest2 extends ConfigRequest3<Object> {

    public String configId;

    public ConfigRequest2(String configId, AdMarkup caller, Class<Object> responseClass, ResultCallback3<Object> fallbackCallback) {
        super(caller, responseClass, fallbackCallback);
        setConfigId(configId);
    }

    public void setConfigId(String configId) {
        // Null or empty ids are ignored and the previous id is kept; called from the constructor,
        // that leaves configId null.
        if (configId == null || TextUtils.isEmpty(configId)) {
            return;
        }
        this.configId = configId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public AdRequest<Object> buildRequest() {
        AdRequest<Object> request = new AdRequest<>(
                HttpMethod2.GET,
                "https://rumcdn.example/" + configId + "/config.json",
                new ResultCallback<Object>() {
                    @Override
                    public void onResult(String url, String method, Object result) {
                        if (getFallbackCallback() != null) {
                            getFallbackCallback().onResult(CallbackStatus.SUCCESS, url, result);
                        }
                    }

                    @Override
                    public void onError(String url, int responseCode, String message) {

                        // Every error is reported first, whatever status the callback receives
                        // afterwards.
                        reportConfigFailure("Blocklist", "ge_bl_exist", responseCode, message);

                        CallbackStatus operationResult = CallbackStatus.FAILURE;

                        // 403 means the SDK is inactive or out of quota, so stop retrying
                        if (responseCode == 403) {
                            operationResult = CallbackStatus.FAILURE_AND_STOP;
                            Logger2.warn("Warning: AppHarbr SDK is Inactive OR Arrived at Impressions Quota");
                        }

                        if (getFallbackCallback() != null) {
                            // On error the url argument carries the formatted error text and the
                            // result is null.
                            getFallbackCallback().onResult(operationResult, "\nError Code: " + responseCode + ", message: " + message, null);
                        }
                    }
                });

        return request;
    }

    @Override
    public Class<Object> getResponseClass() {
        return null;
    }
}
