/*
 * Posts an event body built by eventBuilder and reports the outcome to the callback; the request
 * is always marked retryable.
 */
package p.haeg.adnetwork;

public class EventPostRequest extends RequestBase<EventResponse> {


    public EventPostRequest(AdMarkup eventBuilder, Class<EventResponse> responseClass, ResultCallback3<EventResponse> resultCallback3) {
        super(eventBuilder, responseClass, resultCallback3);
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public AdRequest<EventResponse> buildRequest() {
        // The URL joins "https:" with the apiUrl and evEndpoint values from the block list holder,
        // each with a built-in default. Success passes status and response through; an error
        // reports FAILURE with null status and data and drops the code and message.
        return new AdRequest<>(HttpMethod2.POST,
                "https:" + MediationHub.INSTANCE.getBlockListHolder().getString("apiUrl", "//events.example/api/") + MediationHub.INSTANCE.getBlockListHolder().getString("evEndpoint", "event"),
                markup.build(),
                new ResultCallback<EventResponse>() {
                    @Override
                    public void onResult(String status, String url, EventResponse responseData) {
                        if (requestCallback != null) {
                            requestCallback.onResult(CallbackStatus.SUCCESS, status, responseData);
                        }
                    }

                    @Override
                    public void onError(String url, int response, String errorMessage) {
                        if (requestCallback != null) {
                            requestCallback.onResult(CallbackStatus.FAILURE, null, null);
                        }
                    }
                });
    }


    @Override
    public Class<EventResponse> getResponseClass() {
        return EventResponse.class;
    }

}
