/*
 * Tracks a Fyber interstitial. The constructor builds a feature manager tied to the Fyber
 * fullscreen activity, fetches the registered Fyber interstitial config, then starts a session,
 * and createAd builds the FyberInterstitialAd wrapper. Display and load callbacks each dispatch a
 * DisplayEvent labelled with the callback's name. The event carries the metadata that the config
 * resolves for the ad's mediation SDK, so fyberAdapter must be loaded before any event is sent.
 * The constructor and refresh both load it.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

public class FyberInterstitialAdapter2 extends BaseAdAdapter2 {
    /**
     * Taken from the shared registry and replaced on every refresh.
     */
    public FyberInterstitialConfig fyberAdapter;

    public FyberInterstitialAdapter2(AdNetworkParams adNetworkParams) {
        super(adNetworkParams,
                new AdFeatureManager(
                        new AdNetworkConfig4(
                                adNetworkParams.getEventBus(),
                                adNetworkParams.getScope(),
                                AdSdk.FYBER,
                                AdUtils.toSingletonList("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity"),
                                AdFormat.INTERSTITIAL,
                                adNetworkParams.getMediatorExtraData().getMediatorSdk(),
                                adNetworkParams.getMediatorExtraData().getPlacementId(), null
                        )), false);

        // Loaded before the session starts so the config is in place before the session begins.
        loadAdapter();
        initSessionAndStart(
                adNetworkParams.getAd(),
                adNetworkParams.getMediatorExtraData(),
                null,
                null
        );
    }

    @Override
    public void initSession(Object adObject, AdResponseData adResponseData) {
        adAdapter = new FyberInterstitialAd(
                adObject,
                getActivityClassNames(),
                adResponseData,
                (InneractiveAdLoader) getAdNetworkParams().getAdDataSource(),
                getEventDispatcher()
        );
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // A null activity sends no event, since the activity is the event's container.
        if (activity != null) {
            sendEvent(activity, "onAdDisplayed");
        }
    }

    @Override
    public void stop() {
        super.stop();
        loadAdapter();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);

        // The params' ad data is cast to InneractiveAdLoader. Its ad spot is the event container,
        // and the event is skipped when either one is null.
        InneractiveAdLoader adSpotData = (InneractiveAdLoader) getAdNetworkParams().getAdDataSource();

        if (adSpotData != null && adSpotData.getAdSpot() != null) {
            sendEvent(adSpotData.getAdSpot(), "onAdLoaded");
        }
    }

    public final void loadAdapter(){
        // The cast assumes the registry holds a FyberInterstitialConfig for this SDK and format; any
        // other type throws ClassCastException.
        this.fyberAdapter = (FyberInterstitialConfig) AdSdkRegistry.getInstance().getAdObject(AdSdk.FYBER, AdFormat.INTERSTITIAL);
    }

    /**
     * methodName labels the callback that produced the event, such as "onAdDisplayed" or
     * "onAdLoaded".
     */
    public final void sendEvent(Object container, String methodName){
        getTrackers().track(new DisplayEvent(
                getAdNetworkParams().getScope(),
                AdObjectType.FYBER_INTERSTITIAL_WEBVIEW,
                container,
                fyberAdapter.getMarkupConfig().getActualMd(adAdapter.getSdk(), AdFormat.INTERSTITIAL),
                webViewTracker,
                FyberInterstitialAdapter2.class,
                methodName,
                null
        ));
    }

}
