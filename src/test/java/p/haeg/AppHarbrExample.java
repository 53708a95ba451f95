/*
 * Runs the SDK end to end in one Robolectric test and prints each result instead of asserting. It
 * initializes against a local backend, then prints the block-list domains, the stored config's
 * size, the interstitial time limits and each network adapter. Next it posts an interstitial's
 * load, display and close through an EventBus2 wired to an AbNormalAdFlow and prints the aggregate
 * kept. Last, it reports an error and prints every request the backend received.
 */
package p.haeg;

import android.app.Application;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.features.abnormalads.AbNormalAdFlow;
import com.appharbr.sdk.storage.AHStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import p.haeg.adnetwork.AbNormalAdStore;
import p.haeg.adnetwork.AdEventType;
import p.haeg.adnetwork.AdMarkup;
import p.haeg.adnetwork.AppHarbrManager;
import p.haeg.adnetwork.CoroutineScopeHolder;
import p.haeg.adnetwork.DefaultHolder;
import p.haeg.adnetwork.ErrorCategory;
import p.haeg.adnetwork.ErrorReporter;
import p.haeg.adnetwork.EventBus2;
import p.haeg.adnetwork.MediationHub;
import p.haeg.backend.HaegBackend;

/**
 * The host app's part: it initializes the ad-quality SDK against the stand-in backend, then an interstitial is shown
 * and closed (the abnormal-ads feature records it), and the SDK reports an error. It prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHarbrExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (HaegBackend backend = HaegHost.startBackend()) {
            // initialize returns whether the SDK came up, which is printed as is.
            System.out.println("initialized: " + HaegHost.initialize(app));
            System.out.println("block list domains: " + MediationHub.INSTANCE.getBlockListConfig().getDomains());
            System.out.println("stored SDK config: " + AHStorage.getInstance().readFile("sdk_c.json", "ge_sdk_c_exist").length() + " chars");
            System.out.println("interstitial time limits: " + AppHarbrManager.INSTANCE.getStateHolder().getInterstitialTimeouts());
            // Adapters are filled in the background after init, so the map is read only once it is
            // non-empty.
            HaegHost.waitFor(() -> !DefaultHolder.INSTANCE.getAdapters().isEmpty());
            DefaultHolder.INSTANCE.getAdapters().forEach((adSdk, adapter) ->
                    System.out.println("network " + adSdk + " " + adapter.getVersion() + " " + adapter.getStatus()));

            EventBus2 adEvents = new EventBus2(CoroutineScopeHolder.INSTANCE.createBackgroundScope());
            AbNormalAdFlow flow = new AbNormalAdFlow(AdFormat.INTERSTITIAL);
            flow.create(() -> kotlin.Unit.INSTANCE);
            flow.fillEventsData();
            // The flow's handlers are filled before the bus subscribes them, as in the abnormal-ad
            // tests.
            adEvents.subscribeAll(flow.getEventsData());
            AdMarkup impression = new AdMarkup("interstitial-unit", AdSdk.ADMOB);
            impression.setTag("creative-42");
            // the ad's events come one after the other, as the ad loads, shows and is closed
            for (AdEventType event : new AdEventType[]{AdEventType.ON_PARAMS_READY, AdEventType.ON_AD_DISPLAYED, AdEventType.ON_AD_CLOSED}) {
                adEvents.post(event, event == AdEventType.ON_PARAMS_READY ? impression : null);
                Thread.sleep(100);
            }
            // The aggregate is written in the background after the close event, so the print waits
            // for it.
            HaegHost.waitFor(() -> AbNormalAdStore.getInstance().aggregatedAds.size() > 0);
            System.out.println("abnormal-ad aggregate: " + AbNormalAdStore.getInstance().aggregatedAds.values());

            ErrorReporter.report(ErrorCategory.REQUEST_FAILED, "example report");
            // The report reaches the backend in the background; the loop starts once a request
            // holds its message.
            HaegHost.waitFor(() -> backend.requests.stream().anyMatch(r -> r.contains("example report")));
            for (String request : backend.requests) {
                // Each request is kept as one string, with a JSON body beginning at the first "
                // {". For "POST /x {\"event\":\"e\"}", body points at the space, and
                // substring(body + 1) starts at the brace.
                int body = request.indexOf(" {");
                // Requests without a JSON body, such as plain GETs, are printed whole.
                if (body < 0) {
                    System.out.println("backend got: " + request);
                } else {
                    JSONObject json = new JSONObject(request.substring(body + 1));
                    // optString gives "" for absent keys, and only the message's first line is
                    // printed.
                    System.out.println("backend got: " + request.substring(0, body) + " " + json.optString("event") + " "
                            + json.optString("category") + " " + json.optString("message").split("\n")[0]);
                }
            }
        }
    }
}
