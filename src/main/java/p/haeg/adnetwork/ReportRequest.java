/*
 * Builds the POST that sends an ad report, flagged as sample, block or HTML request, and relays
 * the outcome to the stored callback. The URL joins two block-list settings that have defaults. A
 * 413 reply triggers a separate debug event instead of the usual failure report, and in every
 * error case the callback then gets FAILURE.
 */
package p.haeg.adnetwork;

public class ReportRequest extends RequestBase<ReportResponse> {
    public final boolean isSample;
    public final boolean isBlock;
    public final boolean isHtmlRequest;

    public ReportRequest(boolean isSample, boolean isBlock, boolean isHtmlRequest, AdMarkup adMarkup, Class<ReportResponse> tClass, ResultCallback3<ReportResponse> listener) {
        super(adMarkup, tClass, listener);
        this.isSample = isSample;
        this.isBlock = isBlock;
        this.isHtmlRequest = isHtmlRequest;
    }

    public final void reportEntityTooLarge() {
        // The too-large event is sent only when the reporter accepts the DEBUG category.
        ErrorCategory category = ErrorCategory.DEBUG;
        if(!ErrorReporter.shouldReport(category)) return;
        // A separate markup is built; when the original exists its details, source, type,
        // identifier and attributes are copied, and its message replaces the one set just below.
        AdMarkup entityLimitExceededMarkup = new AdMarkup("", null);
        entityLimitExceededMarkup.setEventName("entity_too_large");
        entityLimitExceededMarkup.setMessage("entity_too_large");
        entityLimitExceededMarkup.setCategory(category);

        if(markup != null) {
            entityLimitExceededMarkup.setDetails(markup.details);
            entityLimitExceededMarkup.setMessage(markup.getMessage());
            entityLimitExceededMarkup.setSource(markup.getSource());
            entityLimitExceededMarkup.setType(markup.getType());
            entityLimitExceededMarkup.setIdentifier(markup.getIdentifier());
            entityLimitExceededMarkup.setAttributes(markup.getAttributes());
        }

        // The event's callback ignores its result, so a failed post of this event is not reported
        // further.
        EventPostRequest errorEvent = new EventPostRequest(entityLimitExceededMarkup, EventResponse.class, (operationResult, dataToReturn, result) -> { });
        EventBus.getInstance().post(errorEvent);
    }

    @Override
    public AdRequest<ReportResponse> buildRequest() {
        // The "https:" prefix assumes apiUrl starts with "//", as its default does; both parts
        // fall back to their defaults when unset.
        String endpoint = "https:" + MediationHub.INSTANCE.getBlockListHolder().getString("apiUrl", "//gateway.example/api/") + MediationHub.INSTANCE.getBlockListHolder().getString("reportEndpoint", "report");
        return new AdRequest<>(
                HttpMethod2.POST,
                endpoint,
                markup.buildReportBody(isSample, isBlock, isHtmlRequest),
                new ResultCallback<ReportResponse>() {
                    @Override
                    public void onResult(String s, String s1, ReportResponse result) {
                        // Copied to a local before the null check so the field cannot be cleared
                        // between the check and the call.
                        ResultCallback3<ReportResponse> callback = requestCallback;
                        if (callback != null) {
                            callback.onResult(CallbackStatus.SUCCESS, s, result);
                        }
                    }

                    @Override
                    public void onError(String s, int i, String s1) {
                        // HTTP 413, payload too large, gets the dedicated event; every other code
                        // is reported as REQUEST_FAILED with the session duration.
                        if (i == 413) reportEntityTooLarge();
                        else
                            ErrorReporter.report(ErrorCategory.REQUEST_FAILED, "Report Failed, Is Sample: " + isBlock + " Is Block: " + isSample + " is Html Request: " + isHtmlRequest + " Session duration in seconds: " + SessionManager.INSTANCE.getSessionDurationSeconds() + " Code: " + i + " Message: " + s1, markup);
                        ResultCallback3<ReportResponse> callback = requestCallback;
                        if (callback != null) {
                            callback.onResult(CallbackStatus.FAILURE, null, null);
                        }
                    }
                }
        );

    }

    @Override
    public Class<ReportResponse> getResponseClass() {
        return ReportResponse.class;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }
}
