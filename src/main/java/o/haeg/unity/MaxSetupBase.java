package o.haeg.unity;

import com.applovin.mediation.unity.MaxUnityAdManager;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;

/**
 * What the MAX Unity plug-in's two layouts share: the names of the plug-in's fields that hold the ad manager, the
 * SDK and the manager's ad maps, and the manager and SDK once bound. A v1 layout binds them from the plug-in's
 * static fields (bindUnityManagers), a v2 layout through its getters (connect); binding happens when the manager is
 * first asked for, and again while it is gone.
 */
public abstract class MaxSetupBase {
    public final String adManagerFieldName;
    public final String sdkFieldName;
    public final String adViewsField;
    public final String adViewPositionsField;
    public final String adViewOffsetsField;
    public final String interstitialsField;
    public final String rewardedAdsField;
    public WeakReference<MaxUnityAdManager> adManagerRef;
    public WeakReference<AppLovinSdk> sdkRef;

    public MaxSetupBase(String adManagerFieldName, String sdkFieldName, String adViewsField, String adViewPositionsField,
                        String adViewOffsetsField, String interstitialsField, String rewardedAdsField) {
        this.adManagerFieldName = adManagerFieldName;
        this.sdkFieldName = sdkFieldName;
        this.adViewsField = adViewsField;
        this.adViewPositionsField = adViewPositionsField;
        this.adViewOffsetsField = adViewOffsetsField;
        this.interstitialsField = interstitialsField;
        this.rewardedAdsField = rewardedAdsField;
    }

    /** Binds the manager and SDK from the plug-in's static fields (v1). */
    public void bindUnityManagers() {
    }

    /** Binds the manager and SDK through the plug-in's getters (v2). */
    public void connect() {
    }

    public MaxUnityAdManager getAdManager() {
        if (adManagerRef == null || adManagerRef.get() == null) {
            bindUnityManagers();
            connect();
        }
        return adManagerRef != null ? adManagerRef.get() : null;
    }
}
