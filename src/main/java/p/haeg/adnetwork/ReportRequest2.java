/*
 * Sends one POST whose view-time body is built from the ad markup and the stored timestamp, to an
 * address joined from a base and an endpoint read from the block-list holder. Results reach
 * requestCallback as SUCCESS or FAILURE, and the request is never retried.
 */
package p.haeg.adnetwork;

public class ReportRequest2 extends RequestBase<AdRequestInfo> {

    public final long timestamp;

    public ReportRequest2(long timestamp, AdMarkup adMarkup) {
        super(adMarkup, AdRequestInfo.class, null);
        this.timestamp = timestamp;
    }

    @Override
    public AdRequest<AdRequestInfo> buildRequest() {
        MediationHub mediationHub = MediationHub.INSTANCE;
        // Both parts have defaults, and the default base begins with "//", so prefixing "https:"
        // forms a complete address.
        String url = String.format("%s%s", mediationHub.getBlockListHolder().getString("apiUrl", "//gw.reports.example/api/"), mediationHub.getBlockListHolder().getString("reportEndpoint", "report"));
        return new AdRequest<>(HttpMethod2.POST, "https:" + url, markup.buildViewTimeBody(timestamp), new ResultCallback<AdRequestInfo>() {
            @Override public void onResult(final String path, final String response, final AdRequestInfo result) {
                if (requestCallback != null) {
                    requestCallback.onResult(CallbackStatus.SUCCESS, path, result);
                }
            }

            @Override public void onError(final String path, final int responseCode, final String response) {
                if (requestCallback != null) {
                    // On error, the path and response are dropped and only FAILURE is passed on.
                    requestCallback.onResult(CallbackStatus.FAILURE, null, null);
                }
            }
        });
    }

    @Override
    public Class<AdRequestInfo> getResponseClass() {
        return AdRequestInfo.class;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }
}
