/*
 * Intercepts AdColony interstitial callbacks through adColonyListener, which is returned as the ad
 * object. For each event it runs AdColony's base behaviour and feeds open, click and close into a
 * per-show AdCompletion handler. It then passes every event on to the publisher's listener taken
 * from the loader params.
 */
package p.haeg.adnetwork;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.adcolony.interstitial.AdColonyInterstitialWrapper;

public class AdColonyInterstitialAdapter extends AbstractAdHandler<AdColonyInterstitialWrapper> {

	/**
	 * Created during field initialisation, before the constructor assigns wrappedListener; it
	 * reads that field only when a callback fires, so it sees the assigned value.
	 */
	public final AdColonyInterstitialListener adColonyListener = new AdColonyInterstitialListener() {

		@Override
		public void onAudioStarted(AdColonyInterstitial interstitial) {
			super.onAudioStarted(interstitial);
			if (wrappedListener != null) {
				wrappedListener.onAudioStarted(interstitial);
			}
		}

		@Override
		public void onAudioStopped(AdColonyInterstitial interstitial) {
			super.onAudioStopped(interstitial);
			if (wrappedListener != null) {
				wrappedListener.onAudioStopped(interstitial);
			}
		}

		@Override
		public void onClicked(AdColonyInterstitial interstitial) {
			super.onClicked(interstitial);
			if (handler != null) {
				handler.onAdClicked();
			}
			if (wrappedListener != null) {
				wrappedListener.onClicked(interstitial);
			}
		}

		@Override
		public void onClosed(AdColonyInterstitial interstitial) {
			super.onClosed(interstitial);
			if (handler != null) {
				handler.onAdClosed();
				// finish follows onAdClosed, so the close is recorded before the handler ends its
				// show cycle.
				handler.finish();
			}
			if (wrappedListener != null) {
				wrappedListener.onClosed(interstitial);
			}
		}

		@Override
		public void onExpiring(AdColonyInterstitial interstitial) {
			super.onExpiring(interstitial);
			if (wrappedListener != null) {
				wrappedListener.onExpiring(interstitial);
			}
		}

		@Override
		public void onIAPEvent(AdColonyInterstitial interstitial, String productId, int engagementType) {
			super.onIAPEvent(interstitial, productId, engagementType);
			if (wrappedListener != null) {
				wrappedListener.onIAPEvent(interstitial, productId, engagementType);
			}
		}

		@Override
		public void onLeftApplication(AdColonyInterstitial interstitial) {
			super.onLeftApplication(interstitial);
			if (wrappedListener != null) {
				wrappedListener.onLeftApplication(interstitial);
			}
		}

		@Override
		public void onOpened(AdColonyInterstitial interstitial) {
			super.onOpened(interstitial);
			// A new AdCompletion is built on every open, so each display is tracked separately;
			// clicks and closes go to the most recent one.
			reloadAd();
			handler = new AdCompletion(new AdNetworkParams(reporter, createAdInstance(adReference.get(), null, null), interstitial, eventBus, listener, null, inAppBidding));
			handler.onAdShown(interstitial);
			if (wrappedListener != null) {
				wrappedListener.onOpened(interstitial);
			}
		}

		@Override
		public void onRequestFilled(AdColonyInterstitial interstitial) {
			// Unlike the other callbacks, this one does not call the base implementation before
			// forwarding.
			if (wrappedListener != null) {
				wrappedListener.onRequestFilled(interstitial);
			}
		}

		@Override
		public void onRequestNotFilled(AdColonyZone zone) {
			super.onRequestNotFilled(zone);
			if (wrappedListener != null) {
				wrappedListener.onRequestNotFilled(zone);
			}
		}
	};
	/**
	 * The publisher's listener; it may be null, and every forward checks for that.
	 */
	public final AdColonyInterstitialListener wrappedListener;


	public AdColonyInterstitialAdapter(MediationParams loaderParams) {
		super(loaderParams);
		// The cast throws ClassCastException at construction if the loader params hold any other
		// listener type; null passes through.
		wrappedListener = (AdColonyInterstitialListener) loaderParams.getAdListener();
		initAdAdapter();
	}

	@Override
	public void initAd() {

	}

	@Override
	public void showAd() {

	}

	public AdResponseData createAdInstance(AdColonyInterstitialWrapper ad, String adUnitId, Object otherArg) {
		AdResponseData adResponseData = new AdResponseData(AdSdk.ADCOLONY, ad, AdFormat.INTERSTITIAL);
		return adResponseData;
	}

	@Override
	public Object createAdObject() {
		// The object returned here is the forwarding listener, not an ad.
		return adColonyListener;
	}

}
