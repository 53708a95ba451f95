/*
 * Holds one value found by reflection, together with its path, its parent, a depth limit and the
 * chain of cached fields that reached it. resolveValue replays part of that chain from another
 * root object to reach a value higher up. Two results are equal when their objects are equal,
 * regardless of their paths.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.utils.CachedField;

import java.util.Objects;

public class ReflectionResult<T> {
    public T object;
    public String path;
    public Object parent;
    public int maxDeep;
    public CachedFieldPath<CachedField>  cachedFields;

    public ReflectionResult(T object, String path, CachedFieldPath<CachedField>  cachedFields, Object parent, int maxDeep) {
        this(object, path, parent, maxDeep);
        // Wraps the chain in a new CachedFieldPath built from the one passed in.
        this.cachedFields = new CachedFieldPath<>(cachedFields);
    }

    public ReflectionResult() {
    }

    public ReflectionResult(T object, String path, Object parent, int maxDeep) {
        this.object = object;
        this.path = path;
        this.parent = parent;
        this.maxDeep = maxDeep;
    }

    public Object resolveValue(Object destination, int deep) {
        if (cachedFields == null) {
            return null;
        }

        // A depth greater than the chain length returns null; a depth equal to it gives the range
        // 0 to 0.
        if (deep > cachedFields.size()) {
            return null;
        }

        // The range bounds are 0 and size minus deep: with 4 cached fields and deep 1, they are 0
        // and 3.
        CachedFieldPath<CachedField> value = cachedFields.copyRange(0, cachedFields.size() - deep);
        CachedResult cachedResult = FieldSearch.searchFieldChainSimple(AdObjectType.UNCACHEABLE, Object.class, destination, "", value, false);
        // A failed search returns null, just as the two earlier checks do.
        if (!cachedResult.isFound()) {
            return null;
        }
        return cachedResult.getValue();
    }


    public Object getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public T getObject() {
        return object;
    }

    public CachedFieldPath<CachedField> getCachedFields() {
        return cachedFields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReflectionResult<?> that = (ReflectionResult<?>) o;
        // Only the found object decides equality, which keeps it consistent with hashCode below.
        return Objects.equals(object, that.object);
    }

    @Override
    public int hashCode() {
        return Objects.hash(object);
    }

    @Override
    public String toString() {
        return "ReflectionResult{" +
                "max deep=" + maxDeep+
                ",\npath='" + path + '\'' +
                ",\nparent=" + parent +
                ",\nobject=" + object +
                "\n}";
    }
}
