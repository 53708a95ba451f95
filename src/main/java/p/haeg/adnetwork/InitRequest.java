/*
 * Posts the markup's JSON body once, with no retries, to an init endpoint and hands the parsed
 * AdRequestInfo, or a failure, to an optional ResultCallback3.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class InitRequest extends RequestBase<AdRequestInfo> {

    public final JSONObject requestBody;

    public InitRequest(AdMarkup params, Class<AdRequestInfo> responseClass, ResultCallback3<AdRequestInfo> callback) {
        super(params, responseClass, callback);
        this.requestBody = params.getBody();
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public AdRequest<AdRequestInfo> buildRequest() {
        String url = "https:" + MediationHub.INSTANCE.getBlockListHolder().getString("apiUrl", "//gateway.example/api/") + MediationHub.INSTANCE.getBlockListHolder().getString("initEndpoint", "init");
        return new AdRequest<>(HttpMethod2.POST, url, requestBody, new ResultCallback<AdRequestInfo>() {
            @Override
            public void onResult(String url, String result, AdRequestInfo data) {
                // The callback is optional; on success it receives the request URL and the parsed
                // data.
                if (requestCallback != null) {
                    requestCallback.onResult(CallbackStatus.SUCCESS, url, data);
                }
            }

            @Override
            public void onError(String url, int code, String error) {
                // Failures are reported with the session duration, code and message, then
                // forwarded as FAILURE with a null URL and null data.
                ErrorReporter.report(ErrorCategory.REQUEST_FAILED, "Impression Failed, " +
                        " Session duration in seconds: " + SessionManager.INSTANCE.getSessionDurationSeconds() +
                        " Code: " + code + " Message: " + error, markup);
                if (requestCallback != null) {
                    requestCallback.onResult(CallbackStatus.FAILURE, null, null);
                }
            }
        });
    }

    @Override
    public Class<AdRequestInfo> getResponseClass() {
        return AdRequestInfo.class;
    }

}
