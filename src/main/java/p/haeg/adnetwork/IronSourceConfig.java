/*
 * Lazily builds one shared holder for lookup data read from the SDK config under "lp": an SDK
 * object created by reflection, an enum class, and the property name used to read that enum from
 * other objects. getInstance creates the holder with double-checked locking. loadConfig returns
 * early before the manager is initialized or when the IronSource class is absent, so getSdkObject
 * retries it until the object exists.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;

import org.json.JSONObject;

public class IronSourceConfig {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile IronSourceConfig instance;
    public final static Object lock = new Object();
    public Object sdkObject;

    public Class<? extends Enum<?>> enumClass;
    public String enumProperty;

    public Long cacheTimeout;

    public boolean initialized = false;

    public IronSourceConfig() {
        cacheTimeout = 0L;
        loadConfig();
    }

    public static IronSourceConfig getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new IronSourceConfig();
                }
            }
        }
        return instance;
    }

    public Object getSdkObject() {
        if (sdkObject == null) {
            loadConfig();
        }
        return sdkObject;
    }

    public final void loadConfig() {
        if (!AppHarbrManager.INSTANCE.getInitialized().get()) {
            return;
        }

        if (!ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
            return;
        }

        String version = AdSdkRegistry.getInstance().getSdkVersion(AdSdk.IRONSOURCE);
        JSONObject sdkConfig;
        JSONObject packageConfig;
        JSONObject enumConfig;
        try {
            sdkConfig = MediationHub.INSTANCE.getSdkConfigHolder().getObject("lp");
            JSONObject versions = sdkConfig.optJSONObject("v");
            // The installed SDK version string is the key into "v"; an unlisted version makes
            // packageConfig null, and the next line throws into the catch.
            packageConfig = versions.optJSONObject(version);
            JSONObject standardClass = packageConfig.optJSONObject("st");
            sdkObject = ReflectionUtils.INSTANCE.createInstance("com.ironsource.mediationsdk", standardClass.optString("c"), standardClass.optString("m"));
            enumConfig = packageConfig.optJSONObject("es");
            enumClass = (Class<? extends Enum<?>>) Class.forName("com.ironsource." + enumConfig.optString("c"));
            enumProperty = enumConfig.optString("p");
            cacheTimeout = sdkConfig.optLong("at", 0);
            // Set only when every step succeeded; a failure part way can leave sdkObject set while
            // initialized stays false.
            initialized = true;
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Enum<?> toEnum(Object instance) {
        Enum<?> enumValue = null;
        // Returns null unless an instance was given and loadConfig filled both enumClass and
        // enumProperty.
        if (instance != null && enumClass != null && enumProperty != null) {
            enumValue = (Enum<?>) ReflectionUtils.INSTANCE.getFieldValueAtDepth(instance, enumProperty, 1, enumClass);
        }
        return enumValue;
    }
}
