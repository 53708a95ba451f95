/*
 * Keeps one map per ad format from a weak reference to an ad object to its AdInstance, so
 * instances can be found by object or by ad unit id and destroyed once the object is gone. Five
 * ConcurrentHashMaps back five formats; getInstancesByFormat picks the map and returns null for
 * any other format. Lookups compare referents with equals and skip entries whose referent was
 * collected. The bulk operations clearAll, clearAdReferences and releaseAll lock on the class
 * object, which every registry shares.
 */
package p.haeg.adnetwork;

import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdStateResult;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdInstanceRegistry<T extends AdInstance> {

    /**
     * Keys are fresh WeakReference objects that compare by identity, so a new reference would
     * never match; every search walks the entries and compares referents instead.
     */
    public final Map<WeakReference<Object>, T> bannerInstances = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> interstitialInstances = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> rewardedInstances = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> nativeInstances = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> rewardedInterstitialInstances = new ConcurrentHashMap<>();

    public final Map<WeakReference<Object>, T> getInstancesByFormat(AdFormat adFormat) {
        // A null format gives null, as does any format without a map.
        if (adFormat == null) return null;
        return switch (adFormat) {
            case BANNER -> bannerInstances;
            case INTERSTITIAL -> interstitialInstances;
            case REWARDED -> rewardedInstances;
            case REWARDED_INTERSTITIAL -> rewardedInterstitialInstances;
            case NATIVE -> nativeInstances;
            default -> null;
        };
    }

    public AdResult getAdResultByUnitId(String adUnitId, AdFormat adFormat) {
        Map<WeakReference<Object>, T> instances = getInstancesByFormat(adFormat);
        if (instances != null) {
            // Uses the first live entry with that ad unit id met while iterating.
            T instance = findByAdUnitId(instances, adUnitId);
            if (instance != null) {
                return instance.getAdResult();
            }
        }
        // A new UNKNOWN result is returned whenever the format, object or unit id has no live
        // match.
        return new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public String toString() {
        // Sizes count entries whose ad objects may already have been collected.
        return "bannerViews: " + bannerInstances.size() + ", instances: " + bannerInstances.toString() + ", "
                + "interstitialAds: " + interstitialInstances.size() + ", instances: " + interstitialInstances.toString() + ", "
                + "rewardedAds: " + rewardedInstances.size() + ", instances: " + rewardedInstances.toString() + ", "
                + "nativeAds: " + nativeInstances.size() + ", instances: " + nativeInstances.toString() + ", "
                + "rewardedInterstitialAds: " + rewardedInterstitialInstances.size() + ", instances: " + rewardedInterstitialInstances.toString();
    }

    public void removeInstance(AdFormat adFormat, Object object) {
        // Null objects are ignored; a format with no map matches no case and nothing happens.
        if (object == null) return;
        switch (adFormat) {
            case BANNER -> removeFromMap(bannerInstances, object);
            case INTERSTITIAL -> removeFromMap(interstitialInstances, object);
            case REWARDED -> removeFromMap(rewardedInstances, object);
            case REWARDED_INTERSTITIAL -> removeFromMap(rewardedInterstitialInstances, object);
            case NATIVE -> removeFromMap(nativeInstances, object);
        }
    }

    public AdResult getAdResult(Object object, AdFormat adFormat) {
        Map<WeakReference<Object>, T> instances = getInstancesByFormat(adFormat);
        if (instances != null) {
            T instance = findInstance(instances, object);
            if (instance != null) {
                return instance.getAdResult();
            }
        }
        return new AdResult(AdStateResult.UNKNOWN);
    }

    public void clearAll() {
        // Every registry shares this lock, so bulk operations on different registries also exclude
        // each other.
        synchronized (AdInstanceRegistry.class) {
            clearMap(bannerInstances);
            clearMap(interstitialInstances);
            clearMap(nativeInstances);
            clearMap(rewardedInstances);
            clearMap(rewardedInterstitialInstances);
        }
    }

    /** Drops the instances whose ad object is gone, destroying them; the live ones stay. */
    public void clearAdReferences() {
        synchronized (AdInstanceRegistry.class) {
            for (Map<WeakReference<Object>, T> instances : List.of(bannerInstances, interstitialInstances, nativeInstances, rewardedInstances, rewardedInterstitialInstances)) {
                // removeIf drops entries while iterating, which ConcurrentHashMap permits.
                instances.entrySet().removeIf(entry -> {
                    if (entry.getKey().get() != null) return false;
                    entry.getValue().destroy();
                    return true;
                });
            }
        }
    }

    public void destroyByAdUnitId(String adUnitId, AdFormat adFormat) {
        Map<WeakReference<Object>, T> instances = getInstancesByFormat(adFormat);
        if (instances == null) return;

        // Matches only entries whose ad object is still reachable.
        T instance = findByAdUnitId(instances, adUnitId);

        if (instance != null) {
            instance.destroy();
            // values().remove removes the entry whose value equals this instance.
            instances.values().remove(instance);
        }
    }

    public void releaseAll() {
        synchronized (AdInstanceRegistry.class) {
            // Each instance is stopped and paused but stays in its map, unlike clearAll.
            releaseMap(bannerInstances);
            releaseMap(interstitialInstances);
            releaseMap(rewardedInstances);
            releaseMap(nativeInstances);
            releaseMap(rewardedInterstitialInstances);
        }
    }

    public void addInstance(AdFormat adFormat, Object object, T instance) {
        switch (adFormat) {
            // A second put for the same object adds another entry, since each new WeakReference is
            // a distinct key.
            case BANNER -> bannerInstances.put(new WeakReference<>(object), instance);
            case INTERSTITIAL -> interstitialInstances.put(new WeakReference<>(object), instance);
            case REWARDED -> rewardedInstances.put(new WeakReference<>(object), instance);
            case REWARDED_INTERSTITIAL -> rewardedInterstitialInstances.put(new WeakReference<>(object), instance);
            case NATIVE -> nativeInstances.put(new WeakReference<>(object), instance);
        }
    }

    public final void clearMap(Map<WeakReference<Object>, T> instances) {
        for (Map.Entry<WeakReference<Object>, T> entry : instances.entrySet()) {
            // Every instance is destroyed before the map is emptied, including ones whose object
            // was already collected.
            entry.getValue().destroy();
        }
        instances.clear();
    }

    public T getInstance(AdFormat adFormat, Object object) {
        // A null object returns null before the format is examined.
        if (object == null) return null;
        return switch (adFormat) {
            case BANNER -> findInstance(bannerInstances, object);
            case INTERSTITIAL -> findInstance(interstitialInstances, object);
            case REWARDED -> findInstance(rewardedInstances, object);
            case REWARDED_INTERSTITIAL -> findInstance(rewardedInterstitialInstances, object);
            case NATIVE -> findInstance(nativeInstances, object);
            default -> null;
        };
    }

    public void removeViews(List<ViewGroup> viewList) {
        for (int i = 0; i < viewList.size(); i++) {
            // Every view is treated as a banner.
            removeInstance(AdFormat.BANNER, viewList.get(i));
        }
    }

    public final T findInstance(Map<WeakReference<Object>, T> instances, Object object) {
        for (Map.Entry<WeakReference<Object>, T> entry : instances.entrySet()) {
            // Null keys and collected referents are skipped before equals is called.
            if (entry.getKey() != null
                    && entry.getKey().get() != null
                    && entry.getKey().get().equals(object)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public final T findByAdUnitId(Map<WeakReference<Object>, T> instances, String adUnitId) {
        for (Map.Entry<WeakReference<Object>, T> entry : instances.entrySet()) {
            WeakReference<Object> entryKey = entry.getKey();
            String entryAdUnitId = entry.getValue().getAdUnitId();
            // adUnitId must be non-null because equals is called on it; an instance's own unit id
            // may be null.
            boolean isAdEqual = adUnitId.equals(entryAdUnitId);
            // The unit id alone decides the match; the ad object only has to be alive.
            if (entryKey != null
                    && entryKey.get() != null
                    && isAdEqual) {
                return entry.getValue();
            }
        }
        return null;
    }

    public final void removeFromMap(Map<WeakReference<Object>, T> instances, Object object) {
        WeakReference<Object> foundKey = null;
        for (Map.Entry<WeakReference<Object>, T> entry : instances.entrySet()) {
            if (entry.getKey() != null
                    && entry.getKey().get() != null
                    && entry.getKey().get().equals(object)) {
                // The instance is destroyed, and the loop stops at the first match.
                entry.getValue().destroy();
                foundKey = entry.getKey();
                break;
            }
        }
        if (foundKey != null) {
            // Clearing the referent leaves the key's identity hash and equality unchanged, so
            // remove still finds the entry.
            foundKey.clear();
            instances.remove(foundKey);
        }
    }

    public final void releaseMap(Map<WeakReference<Object>, T> instances) {
        for (Map.Entry<WeakReference<Object>, T> entry : instances.entrySet()) {
            // Each instance is stopped before it is paused.
            entry.getValue().stop();
            entry.getValue().pause();
        }
    }
}
