/*
 * Attaches verification to a Fyber rewarded MRAID ad. The constructor passes a feature config with
 * Fyber's fullscreen activities and an audio-track player behind PlayerFallbackHandler, loads the
 * rewarded config object, and starts an MRAID session. On load it searches the loader's ad spot
 * asynchronously for a WebView and passes any match to the event handler. On activity attach it
 * reports the activity itself as player data.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class FyberRewardedAdapter2 extends AdNetworkAdapter2 {

	/**
	 * One static list shared by all instances, filled once by the static initializer below.
	 */
	public final static List<String> fullscreenActivityNames = new ArrayList<>();

	static {
		fullscreenActivityNames.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
		fullscreenActivityNames.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
		fullscreenActivityNames.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
		fullscreenActivityNames.add("com.fyber.inneractive.sdk.activities.InneractiveBaseActivity");
	}

	public FyberAdConfig adInstance;

	/**
	 * Constructor of the Fyber rewarded ad
	 *
	 * @param adNetworkParams containing params for this ad
	 */
	public FyberRewardedAdapter2(AdNetworkParams adNetworkParams) {
		super(adNetworkParams, new AdFeatureManager(new AdNetworkConfig4(
				adNetworkParams.getContext(),
				adNetworkParams.getScope(),
				AdSdk.FYBER,
				fullscreenActivityNames,
				AdFormat.REWARDED,
				adNetworkParams.getAdResponseData().getSdk(),
				adNetworkParams.getAdResponseData().getPlacementId(),
				new PlayerFallbackHandler(new PlayerParams(
						AdSdk.FYBER,
						AdFormat.REWARDED,
						MarkupType2.MRAID,
						adNetworkParams.getScope(),
						AdObjectType.FYBER_REWARDED_MRAID_AUDIO_TRACK,
						Dispatchers.getDefault(),
						Dispatchers.getMain(),
						AdObjectType.FYBER_REWARDED_MRAID_AUDIO_TRACK.toString(),
						PlayerConfigOwner.AD,
						null
				))
		)), false);
		loadAd();
		// The session is started with the REWARDED_AD_MRAID type.
		startSession(adNetworkParams.getAdObject(), adNetworkParams.getAdResponseData(), AdType2.REWARDED_AD_MRAID, null);
	}

	@Override
	public void setupAdWrapper(Object adContent, @NonNull AdResponseData adResponseData) {
		// The data source is cast to InneractiveAdLoader, the same type onAdLoaded expects.
		this.adSession = new FyberAdSession(adContent, getAdNetworkObject(), adResponseData, (InneractiveAdLoader) getAdNetworkParams().getDataSource(), getEventDispatcher());
	}

	@Override
	public void attachActivity(Activity activity) {
		super.attachActivity(activity);
		if (activity != null) {
			// The activity itself, not a child view, is sent as player data.
			getEventDispatcher().dispatch(AdEventType.ON_AD_PLAYER_DATA_READY, activity);
		}
	}

	@Override
	public void onAdLoaded(Object adObject) {
		super.onAdLoaded(adObject);
		InneractiveAdLoader inneractiveAdLoader = (InneractiveAdLoader) getAdNetworkParams().getDataSource();
		// The WebView search starts from the ad spot, so without a loader or ad spot none is
		// attempted.
		if (inneractiveAdLoader != null && inneractiveAdLoader.getAdSpot() != null) {
			// The markup config is resolved for the current session's ad object, so this relies on
			// loadAd and setupAdWrapper having run. Any WebView found is passed to the event
			// handler from the callback.
			ReflectiveSearch.findInstanceAsync(AdObjectType.FYBER_REWARDED_WEBVIEW, WebView.class, inneractiveAdLoader.getAdSpot(), adInstance.getMarkupConfig().getActualMd(adSession.getAdObject(), AdFormat.REWARDED), view -> adEventHandler.handleView(view));
		}
	}

	@Override
	public void onDestroy() {
		// Destroys the session created in setupAdWrapper.
		adSession.destroy();
	}

	public final void loadAd() {
		adInstance = (FyberAdConfig) AdSdkRegistry.getInstance().getAdObject(AdSdk.FYBER, AdFormat.REWARDED);
	}
}
