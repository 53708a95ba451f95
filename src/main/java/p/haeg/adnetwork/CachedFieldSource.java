/*
 * Keeps field paths per ad object type in a map and mirrors them to AHStorage under the type's
 * name. The constructor either loads stored paths for the given types or deletes them from
 * storage; with reset the map starts empty. cacheFields writes to both the map and storage only
 * when the new path differs from the cached one.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.storage.AHStorage;
import com.appharbr.sdk.utils.CachedField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedFieldSource {

    public final Map<AdObjectType, CachedFieldPath<CachedField>> cache;

    public CachedFieldSource(boolean reset, AdObjectType... objectTypes) {
        this.cache = new HashMap<>();
        // With no types given, nothing is loaded or removed.
        if (objectTypes.length < 1) {
            return;
        }
        if (reset) {
            // Reset clears only storage; the map is new and empty in either branch.
            removeCached(objectTypes);
        } else {
            loadCached(objectTypes);
        }
    }

    public final void loadCached(AdObjectType... objectTypes) {
        for (AdObjectType objectType : objectTypes) {
            if (AHStorage.getInstance().contains(objectType.name())) {
                cache.put(objectType, AHStorage.getInstance().getList(objectType.name(), CachedField.class));
            }
        }
    }

    public final void removeCached(AdObjectType[] objectTypes) {
        List<String> namesToRemove = new ArrayList<>();
        for (AdObjectType objectType : objectTypes) {
            if (AHStorage.getInstance().contains(objectType.name())) {
                namesToRemove.add(objectType.name());
            }
        }
        // All names are removed in a single call, which runs even when none were found.
        AHStorage.getInstance().remove(namesToRemove.toArray(new String[namesToRemove.size()]));
    }

    public void cacheFields(AdObjectType adObjectType, CachedFieldPath<CachedField> fieldPath) {
        // Null or empty paths and the UNCACHEABLE type are never stored.
        if (fieldPath == null || fieldPath.isEmpty()) return;
        if (adObjectType == AdObjectType.UNCACHEABLE) return;
        // Only store when the path differs from the cached one
        if (cache.containsKey(adObjectType)) {
            CachedFieldPath<CachedField> cachedPath = cache.get(adObjectType);
            if (cachedPath.size() != fieldPath.size()) {
                storeFields(adObjectType, fieldPath);
                return;
            }
            // Example: cached [a, b] and new [a, c] differ at index 1, so the new path is stored;
            // passing [a, b] again writes nothing.
            for (int i = 0; i < cachedPath.size(); i++) {
                if (!cachedPath.get(i).equals(fieldPath.get(i))) {
                    storeFields(adObjectType, fieldPath);
                    return;
                }
            }
        } else {
            storeFields(adObjectType, fieldPath);
        }
    }

    public final void storeFields(AdObjectType adObjectType, CachedFieldPath<CachedField> fieldPath) {
        // The map and storage are updated together so a later load returns the same path.
        cache.put(adObjectType, fieldPath);
        AHStorage.getInstance().put(adObjectType.name(), fieldPath);
    }

    public CachedFieldPath<CachedField> getFields(AdObjectType adObjectType) {
        return cache.get(adObjectType);
    }

    public boolean isCached(AdObjectType adObjectType) {
        return cache.containsKey(adObjectType);
    }
}
