/*
 * Keeps one shared registry that reads ad-network support data from the SDK config holder and, on
 * demand, builds and caches a config object and a format handler for each network and ad format.
 * The constructor and reload run the same sequence: read the native support ranges, read the
 * enabled flags, parse the adapter list, hand the first two to DefaultHolder on the task executor,
 * then set up the stats tracker and the SPL manager. Lookups go through getAdObject and
 * getFormatHandler, which call createAdObject and createHandler only when a format is not yet
 * cached. isAdFormatSupported accepts a network and format only if the network is enabled and one
 * of its version ranges matches, and it reports combinations that have ranges but no match.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.adapter.AdapterMismatchListener;
import com.appharbr.sdk.configuration.model.adapter.RefAdapterConfigDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkRegistry {

    /**
     * Guards only the one-time construction inside getInstance; nothing else in this class
     * synchronizes on it.
     */
    public static final Object LOCK = new Object();
    /**
     * Volatile, so a thread that reads a non-null value outside the lock also sees the fields the
     * constructor set.
     */
    public static volatile AdSdkRegistry instance;

    /**
     * Turns each entry of the "adapters" array into a RefAdapterConfigDetails in
     * loadAdapterConfigs.
     */
    public final Gson gson = new GsonBuilder().create();
    public StatsTracker tracker;
    /**
     * Cache filled by createAdObject, keyed by network and then by format. A network can map to
     * null, a placeholder that getAdObject puts in before the first object for that network is
     * built.
     */
    public final Map<AdSdk, Map<AdFormat, Object>> adObjectsByFormat = new HashMap<>();
    /**
     * Cache filled by createHandler, with the same layout and the same null-placeholder rule as
     * adObjectsByFormat.
     */
    public final Map<AdSdk, Map<AdFormat, AbstractAdConfig>> formatHandlers = new HashMap<>();
    /**
     * Holds one adapter description per ad format and is read by resolveAdSdk. Reload does not
     * clear it, so a later load overwrites entries by format and keeps any format the new list
     * lacks.
     */
    public final Map<AdFormat, RefAdapterConfigDetails> adapterConfigs = new HashMap<>();
    /**
     * Maps a network's lower-case name to its enabled flag. It is set to an empty object when
     * loading throws.
     */
    public JSONObject adSupport;
    /**
     * Maps a network's lower-case name to an array of version-range objects with "ad_ver" and
     * "sdk_ver" keys, which isAdFormatSupported reads.
     */
    public JSONObject nativeAdSupport;
    /**
     * Starts true and changes only in checkNativeEmpty; syncConfig gets whatever value the field
     * holds when it is called.
     */
    public boolean nativeAdsEmpty = true;
    /**
     * Created once by loadSpl and refilled on each later load; getPattern reads from it.
     */
    public SplManager splManager;

    // === Singleton Accessor === //

    public static AdSdkRegistry getInstance() {
        // The first check skips the lock once the instance exists, so later calls cost only a
        // volatile read.
        if (instance == null) {
            synchronized (LOCK) {
                // Checked again under the lock because two threads can both pass the first check;
                // only the first thread to enter builds the instance.
                if (instance == null) {
                    instance = new AdSdkRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the registry in place. Both caches are emptied so that later lookups build objects
     * from the freshly read config, while the existing tracker and SPL manager are reset or
     * refilled rather than replaced. onSyncComplete is handed to syncConfig and runs only through
     * the result callback of the submitted task.
     */
    public void reload(Runnable onSyncComplete) {
        // Clear previous state before re-initialization
        adObjectsByFormat.clear();
        // Placeholders and built handlers are both dropped, so the next getFormatHandler call for
        // any network goes through createHandler.
        formatHandlers.clear();

        // Reload config and adapters
        loadNativeAdSupport();
        // Both support objects must be loaded before syncConfig, because its task reads them.
        loadAdSupport();
        loadAdapterConfigs();
        // Passes the current nativeAdsEmpty value; this path does not call checkNativeEmpty.
        syncConfig(nativeAdsEmpty, onSyncComplete);
        // Resets the existing tracker instead of creating a new one, so a tracker already obtained
        // through getTracker stays the live one.
        initTracker();
        loadSpl();
    }


    // === Initialization === //

    public AdSdkRegistry() {
        // Runs the same load order as reload, with no completion callback and with
        // checkNativeEmpty called after the sync is submitted.
        loadNativeAdSupport();
        loadAdSupport();
        loadAdapterConfigs();
        syncConfig(nativeAdsEmpty, null);
        // A null or empty native support object sets the flag to true.
        checkNativeEmpty();
        initTracker();
        loadSpl();
    }

    /**
     * Returns the adapter version as DefaultHolder reports it; isAdFormatSupported compares this
     * value with each range's "ad_ver".
     */
    public String getSdkVersion(AdSdk adSdk) {
        return DefaultHolder.INSTANCE.getAdapterVersion(adSdk);
    }

    // === Adapter Config Resolution === //

    public Object getAdObject(AdSdk sdk, AdFormat format) {
        // An unknown network gets a null placeholder, so formatMap below is null and the call
        // falls through to createAdObject, which replaces the null with a real map.
        if (!adObjectsByFormat.containsKey(sdk)) {
            adObjectsByFormat.put(sdk, null);
        }
        Map<AdFormat, Object> formatMap = adObjectsByFormat.get(sdk);
        // Only an absent format triggers creation; a format that is already present is returned as
        // stored, even when its value is null.
        if (formatMap == null || !formatMap.containsKey(format)) {
            // createAdObject stores what it builds when the pair is supported. An unsupported pair
            // returns null and is not stored, so each later call tries to build it again.
            return createAdObject(sdk, format);
        }
        Object config = adObjectsByFormat.get(sdk).get(format);

        return config;
    }

    public Pattern getPattern() {
        // Relies on splManager, which the constructor sets through loadSpl.
        return splManager.getPattern();
    }

    public final void initTracker() {
        // Built once; later calls only reset it.
        if (tracker == null) {
            tracker = new StatsTracker();
        }
        tracker.reset();
    }

    public final void loadAdSupport() {
        try {
            // Any exception leaves an empty object, so isSdkEnabled reports every network as
            // disabled instead of failing.
            adSupport = MediationHub.INSTANCE.getSdkConfigHolder().getObject("ad_supported");
        } catch (Exception e) {
            adSupport = new JSONObject();
            Logger2.log(e);
        }
    }

    public final void loadAdapterConfigs() {
        try {
            // Only JSONException is caught; entries parsed before a failing entry stay in
            // adapterConfigs.
            JSONArray adapters = MediationHub.INSTANCE.getSdkConfigHolder().getArray("adapters");
            for (int i = 0; i < adapters.length(); i++) {
                RefAdapterConfigDetails config = gson.fromJson(adapters.get(i).toString(), RefAdapterConfigDetails.class);
                // Keyed by format, so when two entries share a format the later one wins.
                adapterConfigs.put(config.getAdFormat(), config);
            }
        } catch (JSONException e) {
            Logger2.log(e);
        }
    }

    public final void loadNativeAdSupport() {
        try {
            // On failure, the empty object means isAdFormatSupported finds no range array for any
            // network, and checkNativeEmpty treats the support data as empty.
            nativeAdSupport = MediationHub.INSTANCE.getSdkConfigHolder().getObject("native_ad_support");
        } catch (Exception e) {
            nativeAdSupport = new JSONObject();
            Logger2.log(e);
        }
    }

    public final void loadSpl() {
        // Created only on the first call; later calls, such as those from reload, reuse it and
        // load the current "spl" array into it.
        if (splManager == null) {
            splManager = new SplManager();
        }
        splManager.load(MediationHub.INSTANCE.getSdkConfigHolder().getArray("spl"));
    }

    public boolean hasAdapters() {
        // True once at least one adapter entry has been parsed; the unsupported-network report
        // includes this value.
        return adapterConfigs.size() > 0;
    }

    public long getCacheTimeMillis() {
        // Converts the configured hours to milliseconds: 6 hours gives 6 × 60 × 60 × 1000 =
        // 21,600,000 ms.
        return MediationHub.INSTANCE.getBlockListConfig().getCacheHours() * 60 * 60 * 1000L;
    }

    // === Internal Helpers === //

    public final void checkNativeEmpty() {
        // A null object and an object with zero keys both count as empty.
        nativeAdsEmpty = nativeAdSupport == null || nativeAdSupport.length() < 1;
    }

    /**
     * Picks a handler class by format alone, passes it the network's mediation config, and caches
     * it under network and format. REWARDED and REWARDED_INTERSTITIAL share one handler class but
     * get separate cache entries. Any other format leaves the handler null, and that null is
     * cached as well.
     */
    public final AbstractAdConfig createHandler(AdSdk sdk, AdFormat format) {
        AbstractAdConfig formatHandler = null;
        switch (format) {
            case BANNER:
                formatHandler = new BannerConfig3(getNetworkConfig(sdk));
                break;
            case INTERSTITIAL:
                formatHandler = new InterstitialHandler(getNetworkConfig(sdk));
                break;
            case REWARDED:
            case REWARDED_INTERSTITIAL:
                formatHandler = new RewardedConfig8(getNetworkConfig(sdk));
                break;
            case NATIVE:
                formatHandler = new NativeHandler(getNetworkConfig(sdk));
                break;
        }
        // Replaces the null placeholder that getFormatHandler puts in for a new network.
        if (formatHandlers.get(sdk) == null) {
            formatHandlers.put(sdk, new HashMap<>());
        }
        formatHandlers.get(sdk).put(format, formatHandler);

        return formatHandler;
    }

    // Checks that the ad network is enabled and that its adapter version is supported:
    // - sdk enabled
    // - a "native_ad_support" entry matching the adapter version and the AH version
    public boolean isAdFormatSupported(AdSdk adSdk, AdFormat adFormat) {
        // A disabled network returns false before any version check and without an error report.
        if (!isSdkEnabled(adSdk)) {
            if (AppHarbrManager.INSTANCE.isDebug()) {
                Logger2.debug("Ad Network[" + adSdk.getDisplayName() + "+ Ad Format[" + adFormat + "] is disabled!");
            }
            return false;
        }
        // A network with no range array also returns false without a report.
        JSONArray versions = nativeAdSupport.optJSONArray(adSdk.getLowerCaseName());
        if (versions == null) {
            return false;
        }
        String sdkVersion = getSdkVersion(adSdk);
        // The first range that passes both checks accepts the pair; entries that are not JSON
        // objects are skipped.
        for (int i = 0; i < versions.length(); i++) {
            JSONObject versionRange = versions.optJSONObject(i);
            if (versionRange == null) {
                continue;
            }
            // When a key is missing, both values fall back to "99999".
            String minAdVer =
                    versionRange.optString("ad_ver", "99999");
            String maxSdkVer =
                    versionRange.optString("sdk_ver", "99999");
            // Both comparisons must be zero or positive: the range's "ad_ver" against the adapter
            // version, and the version string built into this code against the range's "sdk_ver".
            if (AdUtils.compareVersions(minAdVer, sdkVersion) >= 0 && AdUtils.compareVersions("2.23.0", maxSdkVer) >= 0) {
                return true;
            }
        }
        // Reaching this point means ranges existed but none matched; the markup carries the
        // network and format into the error report.
        AdMarkup adMarkup = new AdMarkup("", adSdk);
        adMarkup.setAdFormat(adFormat);
        AppHarbrManager instance = AppHarbrManager.INSTANCE;
        // Along with network, adapter version and format, the report includes install state,
        // initialization state and whether adapter configs were loaded.
        ErrorReporter.report(ErrorCategory.AD_NETWORK_NOT_SUPPORTED, "Do not support Ad Network: " + adSdk.getDisplayName()
                + "\nWith Version: " + sdkVersion
                + "\nOn AH Version: 2.23.0"
                + "\nAd Format: " + adFormat
                + "\nIs Fresh Install: " + instance.isFreshInstall()
                + "\nIs Initialization Done: " + instance.getInitialized()
                + "\nAdapter Loaded? " + getInstance().hasAdapters(), adMarkup);
        if (AppHarbrManager.INSTANCE.isDebug()) {
            Logger2.debug("Version of Ad Network[" + adSdk.getDisplayName() + "] with Ad Format[" + adFormat + "] is not supported!");

        }
        return false;
    }

    /**
     * Submits a SafeCallable that passes both support objects and the flag to
     * DefaultHolder.initialize; onSyncComplete is optional. The lambda reads the nativeAdSupport
     * and adSupport fields when the task runs, not when it is submitted, while the flag is the
     * value passed in.
     */
    public final void syncConfig(boolean nativeAdsEmpty, Runnable onSyncComplete) {
        TaskExecutor.getInstance().submit(
                new SafeCallable<>(() -> {
                    DefaultHolder.INSTANCE.initialize(nativeAdSupport, adSupport, nativeAdsEmpty);
                    return null;
                })
                , result -> {
                    if (onSyncComplete != null) {
                        onSyncComplete.run();
                    }
                });
    }

    public boolean isSdkEnabled(AdSdk adSdk) {
        // A null object, a missing key or a false value all count as disabled.
        if (adSupport == null) {
            return false;
        }

        return adSupport.optBoolean(adSdk.getLowerCaseName(), false);
    }

    public final JSONObject getNetworkConfig(AdSdk adSdk) {
        // Returns the mediation config, which createHandler passes to handlers; createAdObject
        // uses the per-SDK config from getSdkConfigJson instead.
        return MediationHub.INSTANCE.getSdkConfig().getMediationConfig(adSdk);
    }

    public int getMaxStats() {
        // Falls back to 5 when "dp_max_stats" is missing.
        return MediationHub.INSTANCE.getSdkConfigHolder().getInt("dp_max_stats", 5);
    }

    public void setMismatchListener(AdapterMismatchListener mismatchListener) {
        DefaultHolder.INSTANCE.setMismatchListener(mismatchListener);
    }

    /**
     * Maps an adapter name to a network through the adapter description for the given format. A
     * null or empty name, or a format with no description, gives AdSdk.NONE.
     */
    public AdSdk resolveAdSdk(AdSdk fromAdSdk, String adapterName, AdFormat adFormat) {
        if (!TextUtils.isEmpty(adapterName)) {
            if (adapterConfigs.containsKey(adFormat)) {
                AdSdk adSdk = adapterConfigs.get(adFormat).getAdSdkByAdapterName(adapterName);
                // When the caller's network and the resolved network form this pair, in either
                // order, the caller's own value is returned instead of the resolved one.
                if (fromAdSdk == AdSdk.ADMOB && adSdk == AdSdk.GAM) {
                    // prefer ADMOB over GAM
                    return fromAdSdk;
                } else if (fromAdSdk == AdSdk.GAM && adSdk == AdSdk.ADMOB) {
                    // prefer GAM over ADMOB
                    return fromAdSdk;
                }
                return adSdk;
            }
        } else {
            return AdSdk.NONE;
        }
        return AdSdk.NONE;
    }

    public AbstractAdConfig getFormatHandler(AdSdk sdk, AdFormat format) {
        // Uses the same placeholder and fall-through pattern as getAdObject, but builds through
        // createHandler.
        if(!formatHandlers.containsKey(sdk)){
            formatHandlers.put(sdk, null);
        }

        Map<AdFormat, AbstractAdConfig> formatMap = formatHandlers.get(sdk);
        // A format that is already cached is returned as stored, including a cached null from
        // createHandler.
        if (formatMap == null || !formatMap.containsKey(format)) {
            return createHandler(sdk, format);
        }
        return formatHandlers.get(sdk).get(format);
    }

    public long getRetentionMs() {
        int days = MediationHub.INSTANCE.getBlockListConfig().getRetentionDays();
        // 7 days gives 7 × 24 × 60 × 60 = 604,800, and multiplying by 1000L gives 604,800,000 ms.
        return days * 24 * 60 * 60 * 1000L;
    }

    /**
     * Picks the config class by network and then by format, and passes that network's per-SDK
     * config. A pair with no class returns null from its default branch and is not cached; every
     * other result is cached under network and format before it is returned.
     */
    public final Object createAdObject(AdSdk sdk, AdFormat format) {
        Object config = null;

        switch (sdk) {

            case ADMOB:
                switch (format) {
                    case BANNER:
                        config = new AdMobBannerConfig(getSdkConfigJson(AdSdk.ADMOB));
                        break;
                    case INTERSTITIAL:
                        config = new MediationConfig(getSdkConfigJson(AdSdk.ADMOB));
                        break;
                    case REWARDED:
                        config = new AdMobRewardedAdapter(getSdkConfigJson(AdSdk.ADMOB));
                        break;
                    case REWARDED_INTERSTITIAL:
                        config = new AdMobRewardedInterstitialConfig(getSdkConfigJson(AdSdk.ADMOB));
                        break;
                    case NATIVE:
                        config = new AdMobNativeConfig(getSdkConfigJson(AdSdk.ADMOB));
                        break;
                    default:
                        return null;
                }
                break;

            case GAM:
                switch (format) {
                    case BANNER:
                        config = new GamBannerConfig(getSdkConfigJson(AdSdk.GAM));
                        break;
                    case INTERSTITIAL:
                        config = new GamInterstitialConfig(getSdkConfigJson(AdSdk.GAM));
                        break;
                    case REWARDED:
                        config = new RewardedConfig6(getSdkConfigJson(AdSdk.GAM));
                        break;
                    case REWARDED_INTERSTITIAL:
                        config = new AdMobGamRewardedInterstitial(getSdkConfigJson(AdSdk.GAM));
                        break;
                    case NATIVE:
                        config = new GamNativeConfig(getSdkConfigJson(AdSdk.GAM));
                        break;
                    default:
                        return null;
                }
                break;
            case YANDEX:
                switch (format) {
                    case BANNER:
                        config = new AdNetworkConfig2(getSdkConfigJson(AdSdk.YANDEX));
                        break;
                    case INTERSTITIAL:
                        config = new InterstitialConfig2(getSdkConfigJson(AdSdk.YANDEX));
                        break;
                    case REWARDED:
                        config = new RewardedConfig2(getSdkConfigJson(AdSdk.YANDEX));
                        break;
                    default:
                        return null;
                }
                break;
            case MYTARGET:
                switch (format) {
                    case BANNER:
                        config = new MyTargetConfig(getSdkConfigJson(AdSdk.MYTARGET));
                        break;
                    case INTERSTITIAL:
                        config = new MyTargetAdapter(getSdkConfigJson(AdSdk.MYTARGET));
                        break;
                    case REWARDED:
                        config = new RewardedJsonConfig(getSdkConfigJson(AdSdk.MYTARGET));
                        break;
                    case NATIVE:
                        config = new NativeJsonAdConfig(getSdkConfigJson(AdSdk.MYTARGET));
                        break;
                    default:
                        return null;
                }
                break;
            case VUNGLE:
                switch (format) {
                    case BANNER:
                        config = new BannerAdapter2(getSdkConfigJson(AdSdk.VUNGLE));
                        break;
                    case INTERSTITIAL:
                        config = new InterstitialAdConfig(getSdkConfigJson(AdSdk.VUNGLE));
                        break;
                    case REWARDED:
                        config = new RewardedConfig5(getSdkConfigJson(AdSdk.VUNGLE));
                        break;
                    case NATIVE:
                        config = new VungleNativeConfig(getSdkConfigJson(AdSdk.VUNGLE));
                        break;
                    default:
                        return null;
                }
                break;
            case FYBER:
                switch (format) {
                    case BANNER:
                        config = new FyberBannerConfig(getSdkConfigJson(AdSdk.FYBER));
                        break;
                    case INTERSTITIAL:
                        config = new FyberInterstitialConfig(getSdkConfigJson(AdSdk.FYBER));
                        break;
                    case REWARDED:
                        config = new FyberRewardedConfig(getSdkConfigJson(AdSdk.FYBER));
                        break;
                    default:
                        return null;
                }
                break;
            case INMOBI:
                switch (format) {
                    case BANNER:
                        config = new BannerAdConfig2(getSdkConfigJson(AdSdk.INMOBI));
                        break;
                    case INTERSTITIAL:
                        config = new AdMobInterstitialAdapter(getSdkConfigJson(AdSdk.INMOBI));
                        break;
                    case REWARDED:
                        config = new RewardedAdConfig(getSdkConfigJson(AdSdk.INMOBI));
                        break;
                    case NATIVE:
                        config = new InMobiNativeConfig(getSdkConfigJson(AdSdk.INMOBI));
                        break;
                    default:
                        return null;
                }
                break;
            case APPLOVIN:
            // Both constants of this case build the same classes from the config of the first
            // constant, but each result is cached under the caller's own network key.
            case MAX:
                switch (format) {
                    case BANNER:
                        config = new AppLovinBannerConfig(getSdkConfigJson(AdSdk.APPLOVIN));
                        break;
                    case INTERSTITIAL:
                        config = new AppLovinInterstitialConfig(getSdkConfigJson(AdSdk.APPLOVIN));
                        break;
                    case REWARDED:
                        config = new RewardedAdConfig4(getSdkConfigJson(AdSdk.APPLOVIN));
                        break;
                    case NATIVE:
                        config = new NativeJsonAd(getSdkConfigJson(AdSdk.APPLOVIN));
                        break;
                    default:
                        return null;
                }
                break;
            case IRONSOURCE:
                switch (format) {
                    case BANNER:
                        config = new IronSourceBannerConfig(getSdkConfigJson(AdSdk.IRONSOURCE));
                        break;
                    case INTERSTITIAL:
                        config = new AdConfig3(getSdkConfigJson(AdSdk.IRONSOURCE));
                        break;
                    case REWARDED:
                        config = new RewardedConfig7(getSdkConfigJson(AdSdk.IRONSOURCE));
                        break;
                    default:
                        return null;
                }
                break;
            case AMAZON:
                switch (format) {
                    case BANNER:
                        config = new AmazonBannerConfig(getSdkConfigJson(AdSdk.AMAZON));
                        break;
                    default:
                        return null;
                }
                break;
            case FACEBOOK:
                switch (format) {
                    case BANNER:
                        config = new BannerConfig(getSdkConfigJson(AdSdk.FACEBOOK));
                        break;
                    case INTERSTITIAL:
                        config = new FacebookInterstitialConfig(getSdkConfigJson(AdSdk.FACEBOOK));
                        break;
                    case REWARDED:
                        config = new RewardedConfig4(getSdkConfigJson(AdSdk.FACEBOOK));
                        break;
                    case NATIVE:
                        config = new NativeAdapter(getSdkConfigJson(AdSdk.FACEBOOK));
                        break;
                    default:
                        return null;
                }
                break;
            case UNITY:
                switch (format) {
                    case BANNER:
                        config = new BannerConfig4(getSdkConfigJson(AdSdk.UNITY));
                        break;
                    case INTERSTITIAL:
                        config = new UnityInterstitialConfig(getSdkConfigJson(AdSdk.UNITY));
                        break;
                    case REWARDED:
                        config = new RewardedConfig3(getSdkConfigJson(AdSdk.UNITY));
                        break;
                    default:
                        return null;
                }
                break;
            case ADCOLONY:
                switch (format) {
                    case BANNER:
                        config = new AdColonyBannerConfig(getSdkConfigJson(AdSdk.ADCOLONY));
                        break;
                    case INTERSTITIAL:
                        config = new AdStateNotifier(getSdkConfigJson(AdSdk.ADCOLONY));
                        break;
                    case REWARDED:
                        config = new RewardedJsonAd(getSdkConfigJson(AdSdk.ADCOLONY));
                        break;
                    default:
                        return null;
                }
                break;
            case CHARTBOOST:
                switch (format) {
                    case BANNER:
                        config = new ChartboostBannerConfig(getSdkConfigJson(AdSdk.CHARTBOOST));
                        break;
                    case INTERSTITIAL:
                        config = new ChartboostInterstitialConfig(getSdkConfigJson(AdSdk.CHARTBOOST));
                        break;
                    case REWARDED:
                        config = new ChartboostRewardedConfig(getSdkConfigJson(AdSdk.CHARTBOOST));
                        break;
                    default:
                        return null;
                }
                break;
            case MINTEGRAL:
                switch (format) {
                    case BANNER:
                        config = new BannerHandler(getSdkConfigJson(AdSdk.MINTEGRAL));
                        break;
                    case INTERSTITIAL:
                        config = new InterstitialConfig(getSdkConfigJson(AdSdk.MINTEGRAL));
                        break;
                    case REWARDED:
                        config = new RewardedAdConfig2(getSdkConfigJson(AdSdk.MINTEGRAL));
                        break;
                    case NATIVE:
                        config = new MintegralNativeConfig(getSdkConfigJson(AdSdk.MINTEGRAL));
                        break;
                    default:
                        return null;
                }
                break;
            case BIGO_ADS:
                switch (format) {
                    case BANNER:
                        config = new BigoBannerConfig(getSdkConfigJson(AdSdk.BIGO_ADS));
                        break;
                    case INTERSTITIAL:
                        config = new BigoInterstitialConfigBase(getSdkConfigJson(AdSdk.BIGO_ADS));
                        break;
                    case REWARDED:
                        config = new RewardedJsonData(getSdkConfigJson(AdSdk.BIGO_ADS));
                        break;
                    case NATIVE:
                        config = new NativeAdConfig3(getSdkConfigJson(AdSdk.BIGO_ADS));
                        break;
                    default:
                        return null;
                }
                break;
            case PREBID:
                switch (format) {
                    case BANNER:
                        config = new BannerAdapter3(getSdkConfigJson(AdSdk.PREBID));
                        break;
                    case INTERSTITIAL:
                        config = new PrebidEventHandler(getSdkConfigJson(AdSdk.PREBID));
                        break;
                    case REWARDED:
                        config = new RewardedAdConfig3(getSdkConfigJson(AdSdk.PREBID));
                        break;
                    case NATIVE:
                        config = new NativeAdConfig(getSdkConfigJson(AdSdk.PREBID));
                        break;
                    default:
                        return null;
                }
                break;
            case MESON:
                switch (format) {
                    case BANNER:
                        config = new BannerConfig2(getSdkConfigJson(AdSdk.MESON));
                        break;
                    case INTERSTITIAL:
                        config = new MesonInterstitialConfig(getSdkConfigJson(AdSdk.MESON));
                        break;
                    case REWARDED:
                        config = new MesonRewardedConfig(getSdkConfigJson(AdSdk.MESON));
                        break;
                    case NATIVE:
                        break;
                    default:
                        return null;
                }
                break;
            case PANGLE:
                switch (format) {
                    case BANNER:
                        config = new BannerAdConfig(getSdkConfigJson(AdSdk.PANGLE));
                        break;
                    case INTERSTITIAL:
                        config = new PangleInterstitialConfig(getSdkConfigJson(AdSdk.PANGLE));
                        break;
                    case REWARDED:
                        config = new PangleRewardedConfig(getSdkConfigJson(AdSdk.PANGLE));
                        break;
                    case NATIVE:
                        config = new NativeAdConfig2(getSdkConfigJson(AdSdk.PANGLE));
                        break;
                    default:
                        return null;
                }
                break;
            case BID_MACHINE:
                switch (format) {
                    case BANNER:
                    case NATIVE:
                        // One class serves every format of this network. The second argument is
                        // the lower-case format name, so BANNER gives "banner", NATIVE gives
                        // "native" and INTERSTITIAL gives "interstitial".
                        config = new AdNetworkConfig3(getSdkConfigJson(AdSdk.BID_MACHINE), format.name().toLowerCase(Locale.ROOT));
                        break;
                    case INTERSTITIAL:
                        config = new AdNetworkConfig3(getSdkConfigJson(AdSdk.BID_MACHINE), format.name().toLowerCase(Locale.ROOT));
                        break;
                    case REWARDED:
                        // REWARDED passes the literal "rewarded", the same string that
                        // lower-casing the format name would give.
                        config = new AdNetworkConfig3(getSdkConfigJson(AdSdk.BID_MACHINE), "rewarded");
                        break;
                    default:
                        return null;
                }
                break;
            case MOLOCO:
                switch (format) {
                    case INTERSTITIAL:
                        config = new InterstitialData(getSdkConfigJson(AdSdk.MOLOCO));
                        break;
                    case REWARDED:
                        config = new RewardedConfig(getSdkConfigJson(AdSdk.MOLOCO));
                        break;
                    default:
                        return null;
                }
                break;
            // Networks without a case here return null and are not cached.
            default:
                return null;
        }

        // Replaces the placeholder that getAdObject puts in for a new network.
        if(adObjectsByFormat.get(sdk) == null) {
            adObjectsByFormat.put(sdk, new HashMap<>());
        }
        adObjectsByFormat.get(sdk).put(format, config);
        return config;
    }

    public StatsTracker getTracker() {
        return tracker;
    }

    /**
     * Returns the per-SDK config that createAdObject passes to every object it builds.
     */
    public final JSONObject getSdkConfigJson(final AdSdk adSdk) {
        return MediationHub.INSTANCE.getSdkConfig().getAdSdkConfig(adSdk);
    }

}
