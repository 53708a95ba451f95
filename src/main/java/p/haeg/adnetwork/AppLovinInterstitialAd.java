/*
 * Adapts an AppLovin interstitial to the shared ad-network adapter. The constructor builds the
 * feature configuration from the lifecycle provider, ad key, three AppLovin fullscreen activity
 * class names and an MRAID player config. It then creates an EventTracker, loads the unit config
 * and sets up data collection with an HTML enricher. When an activity attaches, display callbacks
 * are registered for that activity and for the ad object kept by onAdObjectReady, and the player
 * view is reported if one is found. onAdLoaded and registerDisplayCallback call into the
 * appLovinAd that setupVerifier creates.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;


public class AppLovinInterstitialAd extends BaseAdAdapter2 {

	public AppLovinInterstitialConfig adUnit;
	public final EventTracker trackingHelper;
	public WeakReference<Object> adObjectRef;

	public AppLovinInterstitialAd(AdNetworkParams adNetworkParams) {
		// The last argument is true only when the params carry an ad listener.
		super(adNetworkParams, buildAdConfig(adNetworkParams), adNetworkParams.getMediationEvent() != null);
		trackingHelper = new EventTracker(adNetworkParams.getMediatorExtraData().getSdk());
		// adUnit has to be loaded here because attachPlayerView, registerDisplayCallback and
		// trackAdImpression all read its configs.
		initInterstitialAd();
		initSessionAndStart(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null, new HtmlDataEnricher());
	}

	public static AdFeatureManager buildAdConfig(AdNetworkParams adNetworkParams) {
		return new AdFeatureManager(new AdNetworkConfig4(
			adNetworkParams.getEventBus(),
			adNetworkParams.getScope(),
				AdSdk.APPLOVIN,
			getFullscreenActivities(),
			AdFormat.INTERSTITIAL,
			adNetworkParams.getMediatorExtraData().getSdk(),
			adNetworkParams.getMediatorExtraData().getPlacementId(),
			buildPlayerConfig(adNetworkParams)));
	}

	public static AdLoader buildPlayerConfig(AdNetworkParams adNetworkParams) {
		return new PlayerFallbackHandler(new PlayerParams(
				AdSdk.APPLOVIN,
				AdFormat.INTERSTITIAL,
				MarkupType2.MRAID,
				adNetworkParams.getScope(),
				AdObjectType.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK,
				Dispatchers.getDefault(),
				Dispatchers.getMain(),
			AdObjectType.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK.toString(),
			PlayerConfigOwner.AD,
				null
		));
	}

	public static List<String> getFullscreenActivities() {
		List<String> activities = new ArrayList<>();
		activities.add("com.applovin.adview.AppLovinFullscreenActivity");
		activities.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
		activities.add("com.applovin.sdk.AppLovinWebViewActivity");
		return activities;
	}

	public final void attachPlayerView(Activity activity) {
		if (activity != null) {
			// The activity itself is registered first; the player view is then looked up among its
			// views by the MRAID player config's package keys and sent as ON_AD_PLAYER_DATA_READY
			// when found.
			registerDisplayCallback(activity);
			View playerView = ViewTreeSearch.findViewByPackage(activity, adUnit.getPlayerConfig(MarkupType2.MRAID, PlayerConfigOwner.AD).getPlayerViewPackageKeys()
				.toArray(new String[0]));
			if (playerView != null) {
				getEventDispatcher().post(AdEventType.ON_AD_PLAYER_DATA_READY, playerView);
			}
			// The weak reference may have been cleared by clearAdRef or by garbage collection, and
			// in either case no ad object is registered.
			if (adObjectRef != null) {
				final Object adObject = adObjectRef.get();
				if (adObject != null) {
					registerDisplayCallback(adObject);
				}
			}
		}
	}

	public final void registerDisplayCallback(Object context) {
		// The display event is keyed by the ad key and the WebView object type, and its md value
		// comes from appLovinAd's network; when it fires with a view, that view is stored in
		// adViewHolder.
		getTrackers().track(new DisplayEvent(
				getAdNetworkParams().getScope(),
				AdObjectType.APPLOVIN_INTERSTITIAL_WEBVIEW,
				context,
				adUnit.getWebViewConfig().getActualMd(adAdapter.getSdk(), AdFormat.INTERSTITIAL),
				webViewTracker,
				AppLovinInterstitialAd.class,
				"onAdDisplayed", view -> {
			webViewTracker.bindWebView(view);
			return Unit.INSTANCE;
		}));
	}


	@Override
	public void onAdLoaded(Object baseAd) {
		// The base reports the ad as AD_VALIDATED_ON_DISPLAY, as it is verified in its web view.
		super.onAdLoaded(baseAd);
		adAdapter.onAdLoaded(baseAd);
	}

	public void trackAdImpression() {
		trackingHelper.track(adUnit.getCacheConfig(), getAdNetworkParams().getMediatorExtraData());
	}

	public final void initInterstitialAd() {
		adUnit = (AppLovinInterstitialConfig) AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
	}

	@Override
	public void stop() {
		super.stop();
		initInterstitialAd();
	}

	@Override
	public void initSession(Object ad, AdResponseData adResponseData) {
		AdDataSource<?> adDataSource = getAdNetworkParams().getAdDataSource();
		// Without a data source, the ad adapter is not replaced.
		if (adDataSource == null) {
			return;
		}
		adAdapter = new AppLovinAd(ad, getActivityClassNames(), adResponseData, null, (AdBridge) adDataSource, getEventDispatcher());
	}

	@Override
	public void attachActivity(Activity activity) {
		super.attachActivity(activity);
		attachPlayerView(activity);
	}

	@Override
	public void onAdDisplayed(Object adObject) {
		// The reference is stored before the superclass handles the object, so attachPlayerView
		// can reach it; a weak reference does not keep the ad from being garbage collected.
		this.adObjectRef = new WeakReference<>(adObject);
		super.onAdDisplayed(adObject);
	}

	@Override
	public void releaseResources() {
		// Clearing and dropping the reference stops later activity attaches from registering the
		// old ad object; the ad that AppLovin keeps is cleared first.
		trackAdImpression();
		super.releaseResources();
		if (adObjectRef != null) {
			adObjectRef.clear();
			adObjectRef = null;
		}
	}
}
