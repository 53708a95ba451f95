package p.haeg;

import android.app.Activity;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p.haeg.backend.HaegBackend;

/**
 * The host app's part for the other networks (InMobi here): it hands the interstitial and its listener to AppHarbr,
 * gives the ad the listener that comes back, loads and shows it, and prints what it hears and what the backend got.
 */
@RunWith(RobolectricTestRunner.class)
public class Net16Example {
    @Test
    public void run() throws Exception {
        try (HaegBackend backend = Net16Host.startBackend()) {
            System.out.println("initialized: " + HaegHost.initialize(RuntimeEnvironment.getApplication()));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            InMobiInterstitial ad = new InMobiInterstitial(activity, 1234L, null);
            ad.setListener(AppHarbr.addInterstitial(AdSdk.INMOBI, ad, new InterstitialAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) { System.out.println("InMobi loaded: " + info.getCreativeID()); }
                @Override
                public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) { System.out.println("InMobi displayed"); }
            }, Net15Example.PRINTER));
            ad.load("inmobi-creative-5", Net16Host.read("inmobi_ad.json"));
            HaegHost.waitFor(ad::isReady);
            ad.show();
            HaegHost.waitFor(() -> false, 1000);
            for (String request : backend.requests) System.out.println("backend got: " + request.split("\n")[0]);
        }
    }
}
