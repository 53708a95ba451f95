/*
 * Defines a cacheable GET request for a script file and forwards its outcome to the fallback
 * callback, if one is set. On success it passes SUCCESS with the tag and result. On error it first
 * reports the failure under a fixed label pair, then passes FAILURE with a message holding the
 * error code and text and a null result.
 */
package p.haeg.adnetwork;

public class SdkScriptLoader extends ConfigRequest3<Object> {



    public SdkScriptLoader(AdMarkup enrichParams, Class<Object> configResponse, ResultCallback3<Object> callback) {
        super(enrichParams, configResponse, callback);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public Class<Object> getResponseClass() {
        return null;
    }

    @Override
    public AdRequest<Object> buildRequest() {
        return new AdRequest<>(
                HttpMethod2.GET,
                "https://rumcdn.example/sdk/v1/sdk.min.js",
                new ResultCallback<Object>() {
                    @Override
                    public void onResult(String tag,String message, Object result) {
                        if (getFallbackCallback() != null) {
                            getFallbackCallback().onResult(CallbackStatus.SUCCESS,tag, result);
                        }
                    }

                    @Override
                    public void onError(String tag,int errorCode, String errorMessage) {
                        // The failure is reported before the callback check, so it is recorded
                        // even when no fallback callback is set.
                        reportConfigFailure("Wrapper", "ge_sdk_w_exist", errorCode, errorMessage);
                        if (getFallbackCallback() != null) {
                            // For example, code 404 with the message "Not Found" is passed as
                            // "\nError Code: 404, message: Not Found".
                            getFallbackCallback().onResult(CallbackStatus.FAILURE, "\nError Code: " + errorCode + ", message: " + errorMessage, null);
                        }
                    }
                }
        );
    }
}
