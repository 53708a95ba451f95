package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AdMobInterstitialAd extends AdActivityMonitor {
    public String cachedValue;
    public String cachedJsonValue;
    public final AdResponseData adConfig;
    public final MediationConfig mediationConfig;


    public AdMobInterstitialAd(Object adObject, List<String> blockedClasses, AdResponseData adConfig, MediationConfig mediationParams, EventBus2 eventBus) {
        super(blockedClasses, eventBus);
        setAdViewRef(new WeakReference<>(adObject));
        this.adConfig = adConfig;
        this.mediationConfig = mediationParams;

        initConfig();
    }

    public final void initConfig() {
    }

    @Override
    public void onPrepare() {
    }


    @Override
    public void destroy() {
        super.destroy();
        cachedValue = null;
        cachedJsonValue = null;
        adConfig.clearReferences();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.ADMOB;
    }

    @Override
    public String getAdapterClass() {
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adConfig.getPlacementId();
    }

    @Override
    public AdDataSource getDataHolder() {
        return null;
    }


    @Override
    public String getCreativeId() {
        if (!TextUtils.isEmpty(cachedJsonValue)) {
            return cachedJsonValue;
        }
        JSONObject jsonObject = JsonFieldSearcher.findJson(
                AdObjectType.ADMOB_INTERSTITIAL_JSON,
                getAdView(),
                mediationConfig.getCreativeIdConfig().getMe(),
                mediationConfig.getCreativeIdConfig().getKeys(),
                mediationConfig.getCreativeIdConfig().getActualMd(adConfig.getSdk(), AdFormat.INTERSTITIAL)
        );
        if (jsonObject == null) {
            return null;
        }
        cachedJsonValue = jsonObject.optString(mediationConfig.getCreativeIdConfig().getValue(), null);
        return cachedJsonValue;
    }

    @Override
    public String getNetworkPlacement() {
        return adConfig.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adConfig.getAdFormatConfig(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getSdk() {
        return adConfig.getSdk();
    }

    @Override
    public void onAdLoaded(Object adObject) {

        cachedJsonValue = null;
        getCreativeId();
        cachedValue = adConfig.getAdId(getSdk(), getAdSdk());

    }

    @Override
    public String resolveAdId(Object adObject) {
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        }
        Object adClass = getAdView() != null ? getAdView() : adObject;
        String value = mediationConfig.searchAdId(adClass, getSdk(), AdFormat.INTERSTITIAL);
        if (value != null) {
            cachedValue = extractValue(value);
        }
        return cachedValue;
    }

    // Returns the part after '=' of the first match of the configured pattern.
    public final String extractValue(String resultString) {
        Pattern pattern = Pattern.compile(mediationConfig.getAdIdConfig().getReg());
        int rounds = 10;
        while (rounds >= 0) {
            if (pattern.matcher(resultString).find()) {
                Matcher matcher = pattern.matcher(resultString);
                if (matcher.find()) {
                    String matchedString = matcher.group(0);
                    if (matchedString == null) {
                        return null;
                    }
                    String[] splited = matchedString.split("=");
                    return splited[1];
                }
                return null;
            }
            rounds--;
        }
        return null;
    }

}
