/*
 * Carries what is known about one ad: the mediating SDK, the ad itself held weakly, its format,
 * placement and price, plus details filled in later such as bundle, extras, adapter name, error
 * text and the network that served it. getBundleString picks a value from the bundle, then the
 * adapter class name, then the placement id, and clearReferences drops the heavier references once
 * the record has been used.
 */
package p.haeg.adnetwork;

import android.os.Bundle;
import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AdResponseData {
    public final AdSdk adSdk;
    /**
     * Weak so this record never keeps the ad alive; getAdRef returns null once the ad is collected
     * or clearReferences has run.
     */
    public final WeakReference<Object> adRef;
    public final AdFormat adFormat;
    public String placementId;
    public final Double price;
    public Map<String, Object> extras;
    public AdFormatConfig formatConfig;
    public Bundle bundle;
    public Object adObject;
    public String errorMessage;
    public String adapterClassName;
    public String adUnitId;
    /**
     * Starts as NONE and setNetworkSdk maps null back to NONE, so callers can compare it without a
     * null check.
     */
    public AdSdk networkSdk = AdSdk.NONE;
    public String instanceId;
    public String creativeId;
    public String buyerNetworkId;

    public AdResponseData(AdSdk adSdk, Object adRef, AdFormat adFormat) {
        this(adSdk, adRef, adFormat, null, null, null);
    }

    public AdResponseData(AdSdk adSdk, Object adRef, AdFormat adFormat, String placementId) {
        this(adSdk, adRef, adFormat, placementId, null, null);
    }

    public AdResponseData(AdSdk adSdk, Object adRef, AdFormat adFormat, String placementId, String adUnitId, Double Price) {
        this.adSdk = adSdk;
        this.adRef = new WeakReference<>(adRef);
        this.adFormat = adFormat;
        // A null placement becomes the empty string here; setPlacementId below stores whatever it
        // is given, null included.
        this.placementId = placementId != null ? placementId : "";
        this.adUnitId = adUnitId;
        this.price = Price;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /** The bidding network that won an AdMob bidding auction (its "buyer_network_id"). */
    public void setBuyerNetworkId(String buyerNetworkId) {
        this.buyerNetworkId = buyerNetworkId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setNetworkSdk(AdSdk networkSdk) {
        this.networkSdk = networkSdk != null ? networkSdk : AdSdk.NONE;
    }

    public AdSdk getNetworkSdk() {
        return networkSdk;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getAdObject() {
        return adObject;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getAdRef() {
        return adRef.get();
    }

    public AdSdk getSdk() {
        return adSdk;
    }

    /** The mediation that loaded the ad (the same as getSdk). */
    public AdSdk getMediatorSdk() {
        return adSdk;
    }

    /**
     * Both null and an empty message count as no error.
     */
    public boolean hasError() {
        return !TextUtils.isEmpty(errorMessage);
    }

    /**
     * adSdk, adFormat, price, placementId, networkSdk, creativeId, instanceId and formatConfig are
     * kept, so the record can still be described after cleanup.
     */
    public void clearReferences() {
        if (adRef != null) {
            adRef.clear();
        }
        bundle = null;
        adObject = null;
        adUnitId = null;
        if(extras != null) {
            extras.clear();
        }
        bundle = null;
        adapterClassName = null;
        errorMessage = null;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public void setAdapterClassName(String value) {
        this.adapterClassName = value;
    }

    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    public void setAdUnitId(String value) {
        this.adUnitId = value;
    }

    @SuppressWarnings("unchecked")
    public void setExtras(Map<?, ?> extras, AdFormat adFormat) {
        // The map is stored as given, not copied, so clearReferences later empties the caller's
        // map too.
        this.extras = (Map<String, Object>) extras;
        // A format config is built only when both width and height are present; otherwise any
        // earlier formatConfig stays.
        if (extras != null && extras.containsKey("width") && extras.containsKey("height")) {
            this.formatConfig = new AdFormatConfig(adFormat, extras.get("width"), extras.get("height"));
        }
    }

    public String getBundleString(String key) {
        // A null key is looked up as the empty string. Example: with no bundle value for the key
        // and an adapter class name set, that name is returned; with neither, the placement id,
        // which may be empty.
        key = key != null ? key : "";
        if (getBundle() != null && getBundle().get(key)!=null) {
            return (String) getBundle().get(key);
        } else if (!TextUtils.isEmpty(getAdapterClassName())){
            return getAdapterClassName();
        } else {
            return getPlacementId();
        }
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getAdUnitIdForSdk(AdSdk key, AdSdk networkSdk) {
        // Returns the ad unit id only when both arguments are the same SDK, e.g. GAM and GAM; a
        // pair such as NONE and GAM gives null.
        return key == networkSdk ? adUnitId : null;
    }

    public AdFormatConfig getFormatConfig(AdFormat fallback) {
        // The fallback is built fresh from the given format on each call and is not stored.
        return formatConfig != null ? formatConfig : new AdFormatConfig(fallback);
    }

    public void setFormatConfig(AdFormatConfig formatConfig) {
        this.formatConfig = formatConfig;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }
}
