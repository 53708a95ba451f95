/*
 * Follows a chain of field steps through an object graph by reflection to find a value of a target
 * class, or a string that contains given text. Each step either reads a field or steps into a
 * collection, child views, an array, map keys or values, a proxy handler, or a weak or atomic
 * reference. When it steps into such a container, the rest of the chain runs on each element; the
 * first hit wins and records that container. findInObject picks a walker: searchFieldChainSimple
 * reuses Field objects already stored in the chain, while searchFieldChain finds fields by
 * comparison and stores them as it goes.
 */
package p.haeg.adnetwork;

import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.appharbr.sdk.utils.CachedField;
import com.appharbr.sdk.utils.CachedFieldType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class FieldSearch {

    /**
     * A missing or empty chain, or any exception, returns not found with the start object. The
     * replacement is lowercased once with the US locale, so "Tag" becomes "tag", and the walkers
     * compare it against lowercased strings.
     */
    public static CachedResult findInObject(AdObjectType type, Class<?> targetClass, Object startObject, CachedFieldSource source, String replacement, boolean isCollectedFields) {
        try {
            CachedFieldPath<CachedField> chain = source.getFields(type);

            if (chain == null || chain.isEmpty()) {
                return new CachedResult(false, type, startObject);
            }

            String fixedReplacement = !TextUtils.isEmpty(replacement) ? replacement.toLowerCase(Locale.US) : replacement;

            // Only the first entry's loaded flag decides whether the stored-field walk is used.
            if (isFullyLoaded2(chain)) {
                return searchFieldChainSimple(type, targetClass, startObject, fixedReplacement, chain, false);
            } else {
                return searchFieldChain(type, targetClass, startObject, source, chain, fixedReplacement, isCollectedFields);
            }
        } catch (Exception e) {
            Logger2.log(e);
            ErrorReporter.reportException(e, "saved_exception", ErrorCategory.SDK_EXCEPTION, "exception", null);
        }
        return new CachedResult(false, type, startObject);
    }

    /**
     * Scans the current object's fields through FieldReader for the one each chain entry
     * describes, and stores the matching Field in that entry with setField.
     */
    public static CachedResult searchFieldChain(AdObjectType type, Class<?> targetClass, Object startObject, CachedFieldSource source, CachedFieldPath<CachedField> chain, String replacement, boolean isCollectedFields) {

        Object current = startObject;
        try {
            for (int i = 0; i < chain.size(); i++) {
                CachedField field = chain.get(i);

                // The label lets each case leave the field scan as soon as its matching field has
                // been handled.
                fieldLoop:
                for (Field ownField : FieldReader.getFields(current, isCollectedFields, false)) {
                    // Fields with empty names are skipped before matching.
                    if (TextUtils.isEmpty(ownField.getName())) {
                        continue;
                    }

                    if (field.isSameField(ownField)) {
                        field.setField(ownField);

                        // newPath holds the entries after this one, and they are the same
                        // CachedField objects, so setField calls made during recursion also fill
                        // in this chain's entries.
                        CachedFieldPath<CachedField> newPath = new CachedFieldPath<>();
                        switch (field.getType()) {
                            case REGULAR:
                                // A MessageQueue is never read through; the search ends as not
                                // found and holds the queue.
                                if (current instanceof MessageQueue) {
                                    return new CachedResult(false, type, current);
                                }
                                current = FieldReader.getValue(current, ownField);
                                break fieldLoop;

                            case COLLECTION:
                                Collection<?> collection = (Collection<?>) FieldReader.getValue(current, ownField);
                                if (collection != null) {
                                    // For each element, the rest of the chain runs from that
                                    // element; the first hit returns with the collection as its
                                    // container.
                                    newPath.addAll(chain.subList(i + 1, chain.size()));
                                    for (Object item : collection) {
                                        CachedResult res = searchFieldChain(type, targetClass, item, source, newPath, replacement, isCollectedFields);
                                        if (res.isFound()) {
                                            res.setContainer(collection);

                                            return res;
                                        }
                                    }
                                    break fieldLoop;
                                }
                                break;

                            case CHILD_VIEW:
                                ViewGroup viewGroup = (ViewGroup) FieldReader.getValue(current, ownField);
                                if (viewGroup != null) {
                                    // Each non-null child view continues the walk, and a hit
                                    // records the ViewGroup as its container.
                                    newPath.addAll(chain.subList(i + 1, chain.size()));
                                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                                        View child = viewGroup.getChildAt(j);
                                        if (child != null) {
                                            CachedResult result = searchFieldChain(type, targetClass, child, source, newPath, replacement, isCollectedFields);
                                            if (result.isFound()) {
                                                result.setContainer(viewGroup);
                                                return result;
                                            }
                                        }
                                    }
                                    break fieldLoop;
                                }
                                break;

                            case OBJECT_ARRAY:
                                Object[] array = (Object[]) FieldReader.getValue(current, ownField);
                                if (array != null) {
                                    newPath.addAll(chain.subList(i + 1, chain.size()));
                                    for (Object item : array) {
                                        CachedResult result = searchFieldChain(type, targetClass, item, source, newPath, replacement, isCollectedFields);
                                        if (result.isFound()) {
                                            result.setContainer(array);
                                            return result;
                                        }
                                    }
                                    break fieldLoop;
                                }
                                break;

                            case MAP_KEY:
                                Map<?, ?> keyMap = (Map<?, ?>) FieldReader.getValue(current, ownField);
                                if (keyMap != null) {
                                    newPath.addAll(chain.subList(i + 1, chain.size()));
                                    for (Map.Entry<?, ?> entry : keyMap.entrySet()) {
                                        // Only map keys are searched here; MAP_VALUE below
                                        // searches the values.
                                        CachedResult result = searchFieldChain(type, targetClass, entry.getKey(), source, newPath, replacement, isCollectedFields);
                                        if (result.isFound()) {
                                            result.setContainer(keyMap);
                                            return result;
                                        }
                                    }
                                    break fieldLoop;
                                }
                                break;

                            case MAP_VALUE:
                                Map<?, ?> mapValue = (Map<?, ?>) FieldReader.getValue(current, ownField);
                                if (mapValue != null) {
                                    newPath.addAll(chain.subList(i + 1, chain.size()));
                                    for (Map.Entry<?, ?> entry : mapValue.entrySet()) {
                                        CachedResult result = searchFieldChain(type, targetClass, entry.getValue(), source, newPath, replacement, isCollectedFields);
                                        if (result.isFound()) {
                                            result.setContainer(mapValue);
                                            return result;
                                        }
                                    }
                                    break fieldLoop;
                                }
                                break;

                            case PROXY:
                                Proxy proxyObject = (Proxy) FieldReader.getValue(current, ownField);
                                if (proxyObject != null) {
                                    newPath.addAll(chain.subList(i + 1, chain.size()));

                                    // The walk continues in the proxy's invocation handler, and a
                                    // hit records the object that holds the proxy field as its
                                    // container, not the proxy itself.
                                    CachedResult res = searchFieldChain(type, targetClass, Proxy.getInvocationHandler(proxyObject), source, newPath, replacement, isCollectedFields);
                                    if (res.isFound()) {
                                        res.setContainer(current);
                                        return res;
                                    }
                                    break fieldLoop;
                                }
                                break;

                            case WEAKREFERENCE:
                                WeakReference<?> weakReference = (WeakReference<?>) FieldReader.getValue(current, ownField);
                                // A cleared reference takes the same path as a null field.
                                if (weakReference != null && weakReference.get() != null) {
                                    newPath.addAll(chain.subList(i + 1, chain.size()));
                                    CachedResult res = searchFieldChain(type, targetClass, weakReference.get(), source, newPath, replacement, isCollectedFields);
                                    if (res.isFound()) {
                                        res.setContainer(current);
                                        return res;
                                    }
                                    break fieldLoop;
                                }
                                break;

                            case ATOMICREFERENCE:
                                AtomicReference<?> atomicReference = (AtomicReference<?>) FieldReader.getValue(current, ownField);
                                if (atomicReference != null && atomicReference.get() != null) {
                                    newPath.addAll(chain.subList(i + 1, chain.size()));
                                    CachedResult res = searchFieldChain(type, targetClass, atomicReference.get(), source, newPath, replacement, isCollectedFields);
                                    if (res.isFound()) {
                                        res.setContainer(current);
                                        return res;
                                    }
                                    break fieldLoop;
                                }
                                break;

                            default:
                                break fieldLoop;
                        }
                        // a missing container or reference ends the chain
                        current = null;
                    }
                }
            }

            // A null current fails isInstance, so an emptied walk ends as not found. A non-string
            // of the target class matches outright. A string must contain the lowercased
            // replacement: "Ad Tag URL" lowercases to "ad tag url" and matches "tag".
            if (targetClass.isInstance(current)) {
                if (replacement == null || !(current instanceof String)) {
                    return new CachedResult(true, type, current);
                }
                if (((String) current).toLowerCase(Locale.US).contains(replacement)) {
                    return new CachedResult(true, type, current);
                }
            }

        } catch (Exception | OutOfMemoryError e) {
            // any failure while walking the chain counts as not found
        }

        // A not-found result carries the start object, not the last object reached.
        return new CachedResult(false, type, startObject);
    }

    /**
     * Uses the Field stored in each entry without scanning fields. The loop stops once current
     * becomes null, which a null read or a missing or cleared container causes, and the final type
     * check then reports not found.
     */
    public static CachedResult searchFieldChainSimple(AdObjectType type, Class<?> targetClass, Object startObject, String replacement, CachedFieldPath<CachedField> chain, boolean isCollectedFields) {
        Object current = startObject;

        try {
            for (int i = 0; i < chain.size() && current != null; i++) {
                Field field = chain.get(i).getField();
                CachedFieldType cachedFieldType = chain.get(i).getType();
                CachedFieldPath<CachedField> newPath = new CachedFieldPath<>();

                switch (cachedFieldType) {
                    case REGULAR:
                        // A MessageQueue is never read through, just as in searchFieldChain.
                        if (current instanceof MessageQueue) {
                            return new CachedResult(false, type, current);
                        }
                        current = FieldReader.getValue(current, field);
                        break;

                    case COLLECTION:
                        Collection<?> collection = (Collection<?>) FieldReader.getValue(current, field);
                        if (collection != null) {
                            // Each element restarts the walk at the next entry; the first hit
                            // returns with the collection as its container.
                            newPath.addAll(chain.subList(i + 1, chain.size()));
                            for (Object item : collection) {
                                CachedResult res = searchFieldChainSimple(type, targetClass, item, replacement, newPath, true);
                                if (res.isFound()) {
                                    res.setContainer(collection);

                                    return res;
                                }
                            }
                        } else {
                            current = null;
                        }
                        break;

                    case CHILD_VIEW:
                        ViewGroup viewGroup = (ViewGroup) FieldReader.getValue(current, field);
                        if (viewGroup != null) {
                            newPath.addAll(chain.subList(i + 1, chain.size()));
                            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                                View child = viewGroup.getChildAt(j);
                                if (child != null) {
                                    CachedResult result = searchFieldChainSimple(type, targetClass, child, replacement, newPath, true);
                                    if (result.isFound()) {
                                        result.setContainer(viewGroup);
                                        return result;
                                    }
                                }
                            }
                        } else {
                            current = null;
                        }
                        break;

                    case OBJECT_ARRAY:
                        Object[] array = (Object[]) FieldReader.getValue(current, field);
                        if (array != null) {
                            newPath.addAll(chain.subList(i + 1, chain.size()));
                            for (Object item : array) {
                                CachedResult result = searchFieldChainSimple(type, targetClass, item, replacement, newPath, true);
                                if (result.isFound()) {
                                    result.setContainer(array);
                                    return result;
                                }
                            }
                        } else {
                            current = null;
                        }
                        break;

                    case MAP_KEY:
                        Map<?, ?> keyMap = (Map<?, ?>) FieldReader.getValue(current, field);
                        if (keyMap != null) {
                            newPath.addAll(chain.subList(i + 1, chain.size()));
                            for (Map.Entry<?, ?> entry : keyMap.entrySet()) {
                                CachedResult result = searchFieldChainSimple(type, targetClass, entry.getKey(), replacement, newPath, true);
                                if (result.isFound()) {
                                    result.setContainer(keyMap);
                                    return result;
                                }
                            }
                        } else {
                            current = null;
                        }
                        break;

                    case MAP_VALUE:
                        Map<?, ?> mapValue = (Map<?, ?>) FieldReader.getValue(current, field);
                        if (mapValue != null) {
                            newPath.addAll(chain.subList(i + 1, chain.size()));
                            for (Map.Entry<?, ?> entry : mapValue.entrySet()) {
                                CachedResult result = searchFieldChainSimple(type, targetClass, entry.getValue(), replacement, newPath, true);
                                if (result.isFound()) {
                                    result.setContainer(mapValue);
                                    return result;
                                }
                            }
                        } else {
                            current = null;
                        }
                        break;

                    case PROXY:
                        Proxy proxyObject = (Proxy) FieldReader.getValue(current, field);
                        if (proxyObject != null) {
                            newPath.addAll(chain.subList(i + 1, chain.size()));

                            // The handler is searched, and on a hit the object that holds the
                            // proxy becomes the container.
                            CachedResult res = searchFieldChainSimple(type, targetClass, Proxy.getInvocationHandler(proxyObject), replacement, newPath, false);
                            if (res.isFound()) {
                                res.setContainer(current);
                                return res;
                            }
                        } else {
                            current = null;
                        }
                        break;

                    case WEAKREFERENCE:
                        WeakReference<?> weakReference = (WeakReference<?>) FieldReader.getValue(current, field);
                        if (weakReference != null && weakReference.get() != null) {
                            newPath.addAll(chain.subList(i + 1, chain.size()));
                            CachedResult res = searchFieldChainSimple(type, targetClass, weakReference.get(), replacement, newPath, false);
                            if (res.isFound()) {
                                res.setContainer(current);
                                return res;
                            }
                        } else {
                            current = null;
                        }
                        break;

                    case ATOMICREFERENCE:
                        AtomicReference<?> atomicReference = (AtomicReference<?>) FieldReader.getValue(current, field);
                        if (atomicReference != null && atomicReference.get() != null) {
                            newPath.addAll(chain.subList(i + 1, chain.size()));
                            CachedResult res = searchFieldChainSimple(type, targetClass, atomicReference.get(), replacement, newPath, false);
                            if (res.isFound()) {
                                res.setContainer(current);
                                return res;
                            }
                        } else {
                            current = null;
                        }
                        break;

                    default:
                        break;
                }
            }

            // Same final test as searchFieldChain: a string matches only if its lowercase form
            // contains the replacement.
            if (targetClass.isInstance(current)) {
                if (replacement == null || !(current instanceof String)) {
                    return new CachedResult(true, type, current);
                }
                if (((String) current).toLowerCase(Locale.US).contains(replacement)) {
                    return new CachedResult(true, type, current);
                }
            }

        } catch (Exception | OutOfMemoryError e) {
            // any failure while walking the chain counts as not found
        }

        return new CachedResult(false, type, startObject);
    }

    /**
     * True only for a non-empty chain whose first entry reports itself fully loaded; the other
     * entries are not checked.
     */
    public static boolean isFullyLoaded2(CachedFieldPath<CachedField> chain) {
        return chain != null && !chain.isEmpty() && chain.get(0).isFullyLoaded();
    }


}
