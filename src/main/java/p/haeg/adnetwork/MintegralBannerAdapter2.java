/*
 * Wraps a Mintegral banner for verification. It keeps the ad weakly, exposes response-data values
 * such as placement, cache key and format config, and delegates ad data, request id and view
 * binding to a MintegralAdData built from the banner handler. releaseAll detaches the hierarchy
 * listener and clears every held reference.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MintegralBannerAdapter2 extends DefaultNetworkAdapter {

	/**
	 * Held weakly so this adapter does not keep the banner alive.
	 */
	public final WeakReference<Object> adRef;
	public final MintegralAdData bannerHandler;
	public final AdResponseData adDataSource;

	public MintegralBannerAdapter2(Object ad, @NonNull AdResponseData adResponseData, BannerHandler bannerHandler) {
		adRef = new WeakReference<>(ad);
		this.adDataSource = adResponseData;
		this.bannerHandler = new MintegralAdData(
				bannerHandler,
				adDataSource.getSdk(),
				AdFormat.BANNER,
				AdObjectType.MINTEGRAL_BANNER_OBJECT);

	}

	@Override
	public void onActivityAttached(Activity activity) {

	}

	@Override
	public void onAdShown() {

	}

	@Override
	public void onPrepare() {
		bannerHandler.release();
	}

	@Override
	public ViewGroup getAdContainer() {
		// The container comes from the response data's ad reference, not from adRef; if that
		// reference is not a ViewGroup, the result is null.
		return adDataSource.getAdRef() instanceof ViewGroup ? (ViewGroup) adDataSource.getAdRef() : null;
	}

	@Override
	public String getAdUnitId() {
		return adDataSource.getPlacementId();
	}

	@Override
	public AdDataSource getDataHolder() {
		return bannerHandler;
	}

	@Override
	public String getVersion() {
		return bannerHandler.getMarkup();
	}

	@Override
	public String resolveAdId(Object adObject) {
		// Uses the response data's cache key for the configured SDK and Mintegral when it is
		// non-empty, and falls back to the handler's default key when it is null or empty.
		return !TextUtils.isEmpty(adDataSource.getAdUnitIdForSdk(getSdk(), getAdSdk()))
				? adDataSource.getAdUnitIdForSdk(getSdk(), getAdSdk())
				: bannerHandler.getDataSource();
	}

	@Override
	public String getCreativeId() {
		return bannerHandler.getRequestId();
	}

	@Override
	public String getNetworkPlacement() {
		// Returns the response data's getErrorMessage value.
		return adDataSource.getErrorMessage();
	}

	@Override
	public AdSdk getAdSdk() {
		return AdSdk.MINTEGRAL;
	}

	@Override
	public AdFormatConfig getAdFormatConfig() {
		return adDataSource.getFormatConfig(AdFormat.BANNER);
	}

	@Override
	public AdSdk getSdk() {
		return adDataSource.getSdk();
	}

	@Override
	public void onAdLoaded(Object adObject) {
		// Only a weak reference to the loaded ad is passed to the handler.
		bannerHandler.fetchData(new WeakReference<>(adObject));
	}

	@Override
	public void destroy() {
		// The hierarchy listener must be detached before adRef is cleared, since clearing it first
		// would lose the view.
		if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
			((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
		}
		adRef.clear();
		bannerHandler.release();
		adDataSource.clearReferences();
	}

	@Override
	public String getAdapterClass() {
		return null;
	}
}
