/*
 * What following a cached reflection path found: whether it reached a value of the wanted type, the value
 * (or the object where the walk stopped), and the path.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.utils.CachedField;

public class CachedResult {
    public final boolean found;
    public final AdObjectType type;
    public final Object value;
    public final CachedFieldPath<CachedField> path;
    public Object container;

    public CachedResult(boolean found, AdObjectType type, Object value) {
        this(found, type, value, new CachedFieldPath<>());
    }

    public CachedResult(boolean found, AdObjectType type, Object value, CachedFieldPath<CachedField> path) {
        this.found = found;
        this.type = type;
        this.value = value;
        this.path = path;
    }

    public boolean isFound() {
        return found;
    }

    public Object getValue() {
        return value;
    }

    /** The object holding the value (a collection, map or owner object), when the walk noted one. */
    public Object getParent() {
        return container != null ? container : value;
    }

    public void setContainer(Object container) {
        this.container = container;
    }

    public CachedFieldPath<CachedField> getPath() {
        return path;
    }
}
