/*
 * Attaches verification to a Chartboost interstitial. The constructor builds a feature config
 * listing Chartboost's impression and browser activities with an ExoPlayer-based VAST player,
 * loads the interstitial config, and starts the session. Load and activity attach each dispatch a
 * display event built from the VAST markup config and labelled with the calling method's name.
 * Show and attach also search the activity for a SurfaceView and report it as player data.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class ChartboostLoaderA extends AbstractAdController {

	public ChartboostConfig interstitialAd;

	public ChartboostLoaderA(AdNetworkParams adNetworkParams) {
		super(adNetworkParams, buildConfig(adNetworkParams));
		loadInterstitial();
		initSessionAndStart(adNetworkParams.getAdObject(), adNetworkParams.getAdResponseData(), null);
	}

	/**
	 * Static because its result is a superclass constructor argument.
	 */
	public static AdFeatureManager buildConfig(AdNetworkParams adNetworkParams) {
		AdNetworkConfig4 creativeConfig = new AdNetworkConfig4(
				adNetworkParams.getContext(),
				adNetworkParams.getScope(),
				AdSdk.CHARTBOOST,
				AdUtils.toStringList(new String[]{"com.chartboost.sdk.view.CBImpressionActivity", "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity"}),
				AdFormat.INTERSTITIAL,
				adNetworkParams.getAdResponseData().getSdk(),
				adNetworkParams.getAdResponseData().getPlacementId(),
				createMediaPlayer(adNetworkParams));
		return new AdFeatureManager(creativeConfig);
	}

	public static AdLoader createMediaPlayer(AdNetworkParams adNetworkParams) {
		return new ExoPlayerAdapter(new PlayerParams(
				AdSdk.CHARTBOOST,
				AdFormat.INTERSTITIAL,
				MarkupType2.VAST,
				adNetworkParams.getScope(),
				AdObjectType.CHARTBOOST_INTERSTITIAL_MEDIA_PLAYER,
				Dispatchers.getDefault(),
				Dispatchers.getMain(),
				null,
				PlayerConfigOwner.AD,
				null));
	}

	@Override
	public void onAdLoaded(Object adObject) {
		super.onAdLoaded(adObject);
		// The method name passed here marks which callback produced the display event.
		notifyEvent(adObject, "onAdLoaded");
	}

	@Override
	public void onAdContentLoaded(Object adContent, AdResponseData adResponseData) {
		// The data source is cast to ChartboostAdData.
		this.adWrapper = new ChartboostInterstitialAdapter(adContent, getAdNetworkObject(), adResponseData, AdType2.INTERSTITIAL_VAST, (ChartboostAdData) getAdNetworkParams().getDataSource(), getEventDispatcher());
	}

	@Override
	public void onAdShown(Object adObject) {
		// Unlike attachActivity, showing only looks for the player view; no display event is sent.
		attachPlayerView((Activity) adObject);
	}

	@Override
	public void attachActivity(Activity activity) {
		super.attachActivity(activity);
		attachPlayerView(activity);
		// Attaching sends a display event labelled onAdDisplayed in addition to the player-view
		// lookup.
		notifyEvent(activity, "onAdDisplayed");
	}

	public final void loadInterstitial() {
		interstitialAd = (ChartboostConfig) AdSdkRegistry.getInstance().getAdObject(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
	}


	public final void attachPlayerView(Activity activity) {
		// Matches by class name; the found SurfaceView is taken as the video surface.
		final View foundCbAct = ViewTreeSearch.findViewByClassName(activity, new String[]{"android.view.SurfaceView"});
		if (foundCbAct != null) {
			getEventDispatcher().dispatch(AdEventType.ON_AD_PLAYER_DATA_READY, foundCbAct);
		}
	}

	/**
	 * Reads interstitialAd's markup config directly, so loadInterstitial must have run first.
	 */
	public final void notifyEvent(Object object, String methodName) {
		getDisplayDispatcher().dispatch(new DisplayEvent(
				getAdNetworkParams().getScope(),
				AdObjectType.CHARTBOOST_INTERSTITIAL_VAST_WEBVIEW,
				object,
				interstitialAd.getMarkupConfig().getVastMD(),
				webViewTracker,
				ChartboostLoaderA.class,
				methodName,
				null));
	}

}
