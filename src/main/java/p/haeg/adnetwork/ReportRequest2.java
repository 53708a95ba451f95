package p.haeg.adnetwork;

public class ReportRequest2 extends RequestBase<AdRequestInfo> {

    public final long timestamp;

    public ReportRequest2(long timestamp, AdMarkup adMarkup) {
        super(adMarkup, AdRequestInfo.class, null);
        this.timestamp = timestamp;
    }

    @Override
    public AdRequest<AdRequestInfo> a() {
        MediationHub mediationHub = MediationHub.instance;
        String url = String.format("%s%s", mediationHub.getBlockListHolder().a("apiUrl", "//gw.reports.example/api/"), mediationHub.getBlockListHolder().a("reportEndpoint", "report"));
        return new AdRequest<>(HttpMethod2.POST, "https:" + url, a_5.a(timestamp), new ResultCallback<AdRequestInfo>() {
            @Override public void onResult(final String path, final String response, final AdRequestInfo result) {
                if (d != null) {
                    d.onResult(OperationResult.SUCCESS, path, result);
                }
            }

            @Override public void onError(final String path, final int responseCode, final String response) {
                if (d != null) {
                    d.onResult(OperationResult.FAILURE, null, null);
                }
            }
        });
    }

    @Override
    public Class<AdRequestInfo> b() {
        return AdRequestInfo.class;
    }

    @Override
    public boolean h() {
        return false;
    }
}
