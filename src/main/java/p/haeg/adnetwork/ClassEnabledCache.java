/*
 * Keeps a map of class names to enabled flags in memory and persists it under the "cls_e" storage
 * key. The constructor either removes the stored map or loads it. storeEntry updates memory at
 * once and schedules one delayed save, with isSaving allowing only one pending save at a time.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.storage.AHStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClassEnabledCache {

    public Map<String, Boolean> classCache;
    /**
     * True from when a save is scheduled until its completion callback runs.
     */
    public AtomicBoolean isSaving = new AtomicBoolean(false);

    public ClassEnabledCache(boolean clearCache) {
        this.classCache = new HashMap<>();
        // After clearing, the in-memory map also stays empty, since nothing is loaded.
        if (clearCache) {
            clearStorage();
        } else {
            loadFromStorage();
        }
    }

    public final void loadFromStorage() {
        if (AHStorage.getInstance().contains("cls_e")) {
            this.classCache = AHStorage.getInstance().getMap("cls_e", String.class, Boolean.class);
        }
    }

    public final void clearStorage() {
        AHStorage.getInstance().remove("cls_e");
    }

    public void cacheIfAbsent(String className, boolean enabled) {
        if (!classCache.containsKey(className)) {
            this.storeEntry(className, enabled);
        }
    }

    public final void storeEntry(String className, boolean enabled) {
        synchronized (this) {
            this.classCache.put(className, enabled);
        }
        // compareAndSet lets exactly one caller schedule the save; the snapshot is taken when the
        // task runs, not here.
        if (!isSaving.compareAndSet(false, true)) {
            return;
        }

        // Persist at most once per minute; later entries are written with the pending save
        TaskExecutor.getInstance().schedule(
                new TaskRunnable(() -> {
                    Map<String, Boolean> snapshot;
                    // Copied under the same lock as put, so storage receives a consistent map.
                    synchronized (this) {
                        snapshot = new HashMap<>(classCache);
                    }
                    AHStorage.getInstance().putMap("cls_e", snapshot, String.class, Boolean.class);
                }),
                (result) -> isSaving.set(false),
                1L,
                TimeUnit.MINUTES
        );
    }

    public boolean containsClass(String className) {
        return classCache.containsKey(className);
    }

    public boolean isEnabled(String className) {
        // Precondition: className must be present (check containsClass first), because the stored
        // Boolean is unboxed.
        return classCache.get(className);
    }
}
