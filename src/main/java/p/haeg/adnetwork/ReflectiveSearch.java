/*
 * Walks an object graph by reflection, depth first, to find one of several things: the first value
 * of a wanted type, the first object exposing a method of a given name, the first non-null field
 * with a given name, or the first AbstractAdapter whose provider name matches. It can also gather
 * the instances of a type that it reaches. Each walker reads fields through FieldReader and steps
 * into proxy invocation handlers, collections, map keys and values, and object arrays; two walkers
 * also look at child views. Every walker stops at a depth limit and at objects whose package
 * starts with either excluded prefix. A VisitedSet made for each search prunes repeats and is
 * cleared afterwards. The type searches keep a stack of CachedField steps, and when a search keyed
 * by AdObjectType succeeds that stack goes into the shared cache, which later calls try through
 * FieldSearch before walking again.
 */
package p.haeg.adnetwork;

import android.view.View;
import android.view.ViewGroup;

import com.appharbr.sdk.utils.CachedField;
import com.appharbr.sdk.utils.CachedFieldType;
import com.ironsource.mediationsdk.AbstractAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds only static members; each search builds its own visited set and path stack, so the only
 * state kept between calls is the shared field-path cache.
 */
public class ReflectiveSearch {

	// Remembers the field paths that led to a match, per ad object type
	public static final CachedFieldSource cache = new CachedFieldSource(SessionManager.INSTANCE.getSdkVersionChanged(), AdObjectType.all());

	/**
	 * Delegates with the visited check left on at the top level. Unless the root itself matches or
	 * the cache hits, maxDepth is unboxed into an int parameter, so a null value throws
	 * NullPointerException here; findInstanceExcluding and findByClass turn null into 50 instead.
	 */
	public static <T> T findInstance(AdObjectType candidateType, Class<T> targetType, Object rootObject, Integer maxDepth) {
		return findInstanceWithFlag(candidateType, targetType, rootObject, maxDepth, false);
	}

	/**
	 * Returns the whole ReflectionResult rather than just the value. Unlike the other type
	 * searches it never returns rootObject itself when it is already a targetType, because the
	 * walk only tests values held in fields. maxDepth has no null default and is unboxed for the
	 * walk.
	 */
	public static <T> ReflectionResult<T> findWrapped(AdObjectType candidateType, Class<T> targetType, Object rootObject, Integer maxDepth) {
		if (rootObject == null) return null;
		VisitedSet visited = new VisitedSet(2000);
		CachedFieldPath<CachedField> currentPath = new CachedFieldPath<>();
		ReflectionResult<T> result;
		CachedFieldSource cacheSource = cache;
		if (cacheSource.isCached(candidateType)) {
			// A cache hit skips the walk. The result then carries an empty path string, and in the
			// slot where the walk puts the match depth it carries the number of cached field steps
			// for this ad object type.
			CachedResult cacheResult = FieldSearch.findInObject(candidateType, targetType, rootObject, cacheSource, null, false);
			if (cacheResult.isFound()) {
				int fromCacheCount = cacheSource.getFields(candidateType).size();
				return new ReflectionResult<>((T) cacheResult.getValue(), "", cacheResult.getParent(), fromCacheCount);
			}
		}
		// On a miss the full walk runs and fills currentPath with one CachedField for each step
		// from the root to the match; each abandoned branch pops its own step, so only the winning
		// chain is left.
		result = ReflectiveSearch.searchFieldsRecursive(targetType, rootObject, visited, new HashSet<>(), currentPath, "", maxDepth, 0, false);
		visited.clear();
		if (result != null) {
			// The path is stored only when the walk succeeds, so a failed walk leaves any earlier
			// cache entry for candidateType as it was.
			cacheSource.cacheFields(candidateType, currentPath);
		}
		return result;
	}

	/**
	 * Submits findInstanceCached, wrapped in a SafeCallable, to the shared TaskExecutor together
	 * with the callback, so the cached path is used and updated just as in the synchronous call.
	 */
	public static <T> void findInstanceAsync(AdObjectType candidateType, Class<T> targetType, Object rootObject, Integer maxDepth, ResultCallback4<T> result) {
		TaskExecutor.getInstance().submit(new SafeCallable(() -> findInstanceCached(candidateType, targetType, rootObject, maxDepth)), result);
	}

	/**
	 * Returns the object itself, not a method result, for the first object reached depth first
	 * whose public methods include one named methodName. rootObject is tested first unless its
	 * package is excluded. A null maxDepth becomes 50.
	 */
	public static Object findValueByMethodName(String methodName, Object rootObject, Integer maxDepth) {
		if (rootObject == null) return null;
		VisitedSet visited = new VisitedSet(2000);
		ReflectionResult<Object> result = ReflectiveSearch.searchMethodRecursive(methodName, rootObject, visited, new HashSet<>(), "", maxDepth == null ? 50 : maxDepth, 0, false);
		visited.clear();
		return result != null ? result.getObject() : null;
	}

	/**
	 * Works like findInstanceWithFlag, but the classes in ignoredClasses are treated as already
	 * entered, so a field whose value has a listed class is passed over. The root is still
	 * returned when it matches, and the cached lookup runs before the exclusions are added. Items
	 * inside collections, maps and arrays are not checked against visited, so an object of a
	 * listed class reached that way is still searched.
	 */
	public static <T> T findInstanceExcluding(AdObjectType candidateType, Class<T> targetType, Object rootObject, Class<?>[] ignoredClasses, Integer maxDepth) {
		if (rootObject == null) return null;
		if (targetType.isInstance(rootObject)) return (T) rootObject;
		VisitedSet visited = new VisitedSet(2000);
		CachedFieldSource cacheSource = cache;
		if (cacheSource.isCached(candidateType)) {
			CachedResult cacheResult = FieldSearch.findInObject(candidateType, targetType, rootObject, cacheSource, null, false);
			if (cacheResult.isFound()) {
				return (T) cacheResult.getValue();
			}
		}
		// Pre-marking these classes reuses the walk's visited check as the exclusion rule. The
		// separate ignoredClasses set passed to the walk below is a new, empty HashSet, so nothing
		// exempts a listed class from it.
		visited.addAll(ignoredClasses);
		CachedFieldPath<CachedField> currentPath = new CachedFieldPath<>();
		ReflectionResult<T> result = ReflectiveSearch.searchFieldsRecursive(targetType, rootObject, visited, new HashSet<>(), currentPath, "", maxDepth == null ? 50 : maxDepth, 0, false);
		visited.clear();
		if (result != null) {
			cacheSource.cacheFields(candidateType, currentPath);
			return result.getObject();
		}
		return null;
	}

	public static void clearState() {
	}

	/**
	 * Tests currentObject before its fields, then descends into each non-null field value, proxy
	 * handler, collection item, map key and value, and object array element. visited holds
	 * classes, so a field value whose class was already entered is skipped unless ignoredClasses
	 * lists it. skipVisitedCheck only affects this call's own fields, because each recursive call
	 * passes false. An exception or OutOfMemoryError on one field is logged and the loop goes on
	 * to the next field.
	 */
	public static ReflectionResult<Object> searchMethodRecursive(String methodName, Object currentObject, VisitedSet<Class<?>> visited, HashSet<Class<?>> ignoredClasses, String currentPath, int depthLimit, int currentDepth, boolean skipVisitedCheck) {
		// Depth counts from 0 at the root. With depthLimit 2, objects at depths 0, 1 and 2 are
		// examined, and a call at depth 3 only passes its class to markDepthExceeded before
		// returning null.
		if (currentDepth > depthLimit) {
			visited.markDepthExceeded(currentObject.getClass());
			return null;
		}
		// Never descend into the SDK's own objects
		if (currentObject.getClass().getPackage() != null &&
			(currentObject.getClass().getPackage().getName().startsWith("com.appharbr") || currentObject.getClass().getPackage().getName().startsWith("p.haeg.w"))
		) {
			return null;
		}
		try {
			// getMethods lists public methods, inherited ones included, so a match can come from a
			// superclass or interface. Only the name is compared, so overloads and parameter types
			// make no difference.
			Method[] methods = currentObject.getClass().getMethods();
			for (Method method : methods) {
				if (method.getName().equals(methodName)) {
					return new ReflectionResult<>(currentObject, currentPath, currentObject, currentDepth);
				}
			}
		} catch (Exception e) {
			Logger2.logError(e);
		}
		// An object for which FieldReader yields no fields under the depth-based filter ends this
		// branch without a match.
		Field[] fields = FieldReader.collectFields(currentObject, false, FieldReader.fieldFilter(currentDepth));
		if (fields.length < 1) return null;
		for (Field field : fields) {
			Object value = FieldReader.readField(currentObject, field);
			if (value == null) continue;
			Class<?> valueClass;
			try {
				// Only field values are checked against visited. Items found inside collections,
				// maps and arrays are added to visited but are entered regardless of it.
				if (!skipVisitedCheck && visited.contains(value.getClass()) && !ignoredClasses.contains(value.getClass())) {
					continue;
				}
				if (FieldReader.isSkippable(value)) {
					continue;
				}
				valueClass = value.getClass();
			} catch (Exception e) {
				Logger2.logError(e);
				continue;
			} catch (OutOfMemoryError e) {
				Logger2.logError(e);
				continue;
			}
			try {
				// For a proxy, the search moves into its invocation handler and the proxy object's
				// own fields are not walked. Nothing else is tried for this field, and the
				// handler's class is not added to visited.
				if ((value instanceof Proxy)) {
					ReflectionResult<Object> result = searchMethodRecursive(methodName, Proxy.getInvocationHandler(value), visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
					if (result != null) return result;
					continue;
				}
				// Each non-null item other than currentObject has its class added to visited and
				// is then searched. Later fields holding that class are skipped, while sibling
				// items of the same class in this collection are still entered.
				if (value instanceof Collection<?>) {
					Collection<?> collectionItems = (Collection<?>) value;
					if (collectionItems.isEmpty()) continue;
					for (Object item : collectionItems) {
						if (item == null || item.equals(currentObject)) continue;
						visited.add(item.getClass());
						ReflectionResult<Object> result = searchMethodRecursive(methodName, item, visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
						if (result != null) return result;
					}
					continue;
				}
				if (value instanceof Map<?, ?>) {
					Map<?, ?> mapValue = (Map<?, ?>) value;
					try {
						Set<? extends Map.Entry<?, ?>> entries = mapValue.entrySet();
						for (Map.Entry<?, ?> entry : entries) {
							// A null key, or a key equal to currentObject, skips the whole entry,
							// value included, because this continue comes before the value is
							// reached.
							if (entry.getKey() == null || entry.getKey().equals(currentObject)) continue;
							visited.add(entry.getKey().getClass());
							ReflectionResult<Object> result = searchMethodRecursive(methodName, entry.getKey(), visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
							if (result != null) return result;

							if (entry.getValue() == null || entry.getValue().equals(currentObject)) continue;
							visited.add(entry.getValue().getClass());
							ReflectionResult<Object> ret = searchMethodRecursive(methodName, entry.getValue(), visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
							if (ret != null) return ret;
						}
						continue;
					} catch (ConcurrentModificationException e) {
						// falls through and searches the map object itself
						Logger2.logError(e);
					}
				}
				if (value instanceof Object[]) {
					Object[] valueArray = (Object[]) value;
					if (valueArray.length < 1) continue;
					for (Object object : valueArray) {
						if (object == null || object.equals(currentObject)) continue;
						visited.add(object.getClass());
						ReflectionResult<Object> result = searchMethodRecursive(methodName, object, visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
						if (result != null) return result;
					}
					continue;
				}
				// Plain objects end up here, and so do maps whose iteration threw
				// ConcurrentModificationException, since a map is not an Object[]. The value is
				// searched field by field after its class is marked visited.
				visited.add(valueClass);
				ReflectionResult<Object> result = searchMethodRecursive(methodName, value, visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
				if (result != null) return result;
			} catch (Exception e) {
				Logger2.logError(e);
			} catch (OutOfMemoryError error) {
				Logger2.logError(error);
			}
		}
		return null;
	}

	/**
	 * Shared by findInstance and findInstanceCached. It returns currentObject when it already is a
	 * targetType, then tries the cached path for candidateType, then walks the graph.
	 * skipVisitedCheck is forwarded as comprehensiveSearch, which lifts the visited-class check
	 * only for the root's direct fields. After a successful walk the resulting path is handed to
	 * cacheFields.
	 */
	public static <T> T findInstanceWithFlag(AdObjectType candidateType, Class<T> targetType, Object currentObject, Integer maxDepth, boolean skipVisitedCheck) {
		if (currentObject == null) return null;
		if (targetType.isInstance(currentObject)) {
			return (T) currentObject;
		}
		VisitedSet visited = new VisitedSet(2000);
		CachedFieldSource cacheSource = cache;
		if (cacheSource.isCached(candidateType)) {
			CachedResult cacheResult = FieldSearch.findInObject(candidateType, targetType, currentObject, cacheSource, null, false);
			if (cacheResult.isFound()) {
				return (T) cacheResult.getValue();
			}
		}
		CachedFieldPath<CachedField> currentPath = new CachedFieldPath<>();
		ReflectionResult<T> result = ReflectiveSearch.searchFieldsRecursive(targetType, currentObject, visited, new HashSet<>(), currentPath, "", maxDepth, 0, skipVisitedCheck);
		visited.clear();
		if (result != null) {
			cacheSource.cacheFields(candidateType, currentPath);
			return result.getObject();
		}
		return null;
	}

	/**
	 * Makes the same call as findInstance; this is the variant that findInstanceAsync runs.
	 */
	public static <T> T findInstanceCached(AdObjectType candidateType, Class<T> targetType, Object currentObject, Integer maxDepth) {
		return findInstanceWithFlag(candidateType, targetType, currentObject, maxDepth, false);
	}

	/**
	 * Returns the first field value assignable to targetType, searching depth first. Matches are
	 * tested on field values, collection items, map keys and values, array elements, direct
	 * ViewGroup children, and the referents of WeakReference and AtomicReference, but never on
	 * currentObject itself. Before descending, a CachedField is pushed that names the field and
	 * how it was entered, and each failing exit pops one entry. On success currentPath therefore
	 * holds exactly the chain from the root to the match, and the match's container is returned as
	 * the parent.
	 */
	public static <T> ReflectionResult<T> searchFieldsRecursive(Class<T> targetType, Object currentObject, VisitedSet<Class<?>> visited, HashSet<Class<?>> ignoredClasses, CachedFieldPath<CachedField> currentPath, String accumulatedPath, int depthLimit, int currentDepth, boolean comprehensiveSearch) {
		// Depth counts from 0. With depthLimit 1, the fields of the root (depth 0) and of objects
		// one step away (depth 1) are read, while a call at depth 2 pops the step its caller
		// pushed and returns null.
		if (currentDepth > depthLimit) {
			visited.markDepthExceeded(currentObject.getClass());
			currentPath.pop();
			return null;
		}
		// Never descend into the SDK's own objects
		if (currentObject.getClass().getPackage() != null &&
			(currentObject.getClass().getPackage().getName().startsWith("com.appharbr") || currentObject.getClass().getPackage().getName().startsWith("p.haeg.w"))
		) {
			// Pops the step the caller pushed for this object, keeping the path stack balanced
			// when the branch is abandoned. The same pop happens on each failing exit.
			currentPath.pop();
			return null;
		}
		Field[] fields = FieldReader.collectFields(currentObject, true, FieldReader.fieldFilter(currentDepth));
		if (fields.length < 1) {
			currentPath.pop();
			return null;

		}
		for (Field field : fields) {
			Object value = FieldReader.readField(currentObject, field);
			if (value == null) continue;
			// Enum constants and values that ClassAvailability reports as unavailable are neither
			// matched nor entered.
			if (value.getClass().isEnum() || ClassAvailability.isUnavailable(value)) {
				continue;
			}
			try {
				// With comprehensiveSearch set, this call's fields skip the visited check; each
				// recursive call passes false. Otherwise a value whose class is already in visited
				// is skipped unless ignoredClasses lists that class, and the entry points in this
				// class always pass an empty set.
				if (comprehensiveSearch) {
				} else if (visited.contains(value.getClass())) {
					if (!ignoredClasses.contains(value.getClass())) {
						continue;
					}
				}
				if (FieldReader.isSkippable(value)) {
					continue;
				}
				// The match test comes before the proxy, view, collection and reference cases. A
				// value that is itself a targetType is returned even if it is also a proxy or
				// collection, and its step is recorded as REGULAR.
				if (targetType.isInstance(value)) {
					currentPath.push(new CachedField(field, CachedFieldType.REGULAR));
					return new ReflectionResult<>((T) value, accumulatedPath + "." + field.getName(), currentObject, currentDepth);
				}
				// A PROXY step records that the search passed from this field into the proxy's
				// invocation handler. Only the handler is searched, and the field is finished
				// whatever the handler yields.
				if ((value instanceof Proxy)) {
					InvocationHandler invocationHandler = Proxy.getInvocationHandler(value);
					currentPath.push(new CachedField(field, CachedFieldType.PROXY));
					ReflectionResult<T> result = searchFieldsRecursive(targetType, invocationHandler, visited, ignoredClasses, currentPath,
						accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
					if (result != null) return result;
					continue;
				}

				// Each non-null child gets a CHILD_VIEW step before it is tested. A matching child
				// is returned with the ViewGroup as its parent; otherwise the child is searched
				// one level deeper. The step records the field only, not the child index. There is
				// no continue after this block, so a ViewGroup whose children hold no match is
				// then walked field by field below.
				if (value instanceof ViewGroup) {
					ViewGroup parent = ((ViewGroup) value);
					if (parent.getChildCount() > 0) {
						for (int i = 0; i < parent.getChildCount(); i++) {
							View child = parent.getChildAt(i);
							if (child != null) {
								currentPath.push(new CachedField(field, CachedFieldType.CHILD_VIEW));
								if (targetType.isInstance(child)) {
									String newPath = accumulatedPath + "." + field.getName();
									return new ReflectionResult<>((T) child, newPath, parent, currentDepth);
								}
								ReflectionResult<T> result = searchFieldsRecursive(targetType, child, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
								if (result != null) return result;
							}
						}
					}
				}
				if (value instanceof Collection<?>) {
					Collection<?> list = ((Collection<?>) value);
					if (list.isEmpty()) {
						continue;
					}
					// Skip a collection field already entered one level up
					if (!currentPath.isEmpty() && (currentPath.lastElement().getType() == CachedFieldType.COLLECTION && currentPath.lastElement().getField().equals(field))) {
						continue;
					}
					// Items are tested before the null check; isInstance is false for null, so a
					// null item is simply skipped. The first matching item wins, and the result's
					// parent is the collection, not currentObject.
					for (Object item : list) {
						if (targetType.isInstance(item)) {
							currentPath.push(new CachedField(field, CachedFieldType.COLLECTION));
							String newPath = accumulatedPath + "." + field.getName();
							return new ReflectionResult<>((T) item, newPath, value, currentDepth);
						}
						// An item equal to currentObject is skipped so that a collection holding
						// its own owner does not send the search straight back into it.
						if (item == null || ClassAvailability.isUnavailable(item) || item.equals(currentObject)) {
							continue;
						}
						visited.add(item.getClass());
						currentPath.push(new CachedField(field, CachedFieldType.COLLECTION));
						ReflectionResult<T> result = searchFieldsRecursive(targetType, item, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
						if (result != null) return result;
					}
					continue;
				}
				if (value instanceof Map<?, ?>) {
					Map<?, ?> mapValue = (Map<?, ?>) value;
					// Skips a map field when the step just pushed entered this same field as a key
					// or value. This is the map counterpart of the collection guard above.
					if (!currentPath.isEmpty() && (currentPath.lastElement().getType() == CachedFieldType.MAP_KEY || currentPath.lastElement().getType() == CachedFieldType.MAP_VALUE) && currentPath.lastElement().getField().equals(field)) {
						continue;
					}

					try {
						Iterator<? extends Map.Entry<?, ?>> iterator = mapValue.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<?, ?> entry = iterator.next();
							// For each entry, a matching key is returned at once; otherwise a
							// usable key is searched. The value is then tested, and a value that
							// is a collection has its items tested and searched under COLLECTION
							// steps instead of being entered as an object.
							if (targetType.isInstance(entry.getKey())) {
								currentPath.push(new CachedField(field, CachedFieldType.MAP_KEY));
								Object entryKey = entry.getKey();
								return new ReflectionResult<>((T) entryKey, accumulatedPath + "." + field.getName(), value, currentDepth);
							}
							if (entry.getKey() != null && !ClassAvailability.isUnavailable(entry.getKey()) && !entry.getKey().equals(currentObject)) {
								Class<?> keyClass = entry.getKey().getClass();
								visited.add(keyClass);
								currentPath.push(new CachedField(field, CachedFieldType.MAP_KEY));
								Object entryKey = entry.getKey();
								ReflectionResult<T> result = searchFieldsRecursive(targetType, entryKey, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
								if (result != null) return result;
							}

							if (entry.getValue() != null && !ClassAvailability.isUnavailable(entry.getValue()) && !entry.getValue().equals(currentObject)) {
								if (targetType.isInstance(entry.getValue())) {
									currentPath.push(new CachedField(field, CachedFieldType.MAP_VALUE));
									String newPath = accumulatedPath + "." + field.getName();
									return new ReflectionResult<>((T) entry.getValue(), newPath, value, currentDepth);
								}
								// A collection value is never walked as an object. An empty one
								// moves on to the next entry; otherwise its items are handled like
								// those of a collection field. For example, in a map from String
								// to List whose second list holds the target, that item is
								// returned with the map as its parent.
								if (entry.getValue() instanceof Collection<?>) {
									Collection<?> list = ((Collection<?>) entry.getValue());
									if (list.isEmpty()) {
										continue;
									}
									Iterator<?> itemIterator = list.iterator();
									while (itemIterator.hasNext()) {
										Object item = itemIterator.next();
										if (targetType.isInstance(item)) {
											currentPath.push(new CachedField(field, CachedFieldType.COLLECTION));
											String newPath = accumulatedPath + "." + field.getName();
											return new ReflectionResult<>((T) item, newPath, value, currentDepth);
										}
										if (item == null || ClassAvailability.isUnavailable(item) || item.equals(currentObject)) {
											continue;
										}
										visited.add(item.getClass());
										currentPath.push(new CachedField(field, CachedFieldType.COLLECTION));
										ReflectionResult<T> result = searchFieldsRecursive(targetType, item, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
										if (result != null) return result;
									}
									continue;
								}
								// Any other value is entered as a plain object under a MAP_VALUE
								// step, after its class is marked visited.
								visited.add(entry.getValue().getClass());
								currentPath.push(new CachedField(field, CachedFieldType.MAP_VALUE));
								ReflectionResult<T> result = searchFieldsRecursive(targetType, entry.getValue(), visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
								if (result != null) return result;
							}
						}
						continue;
					} catch (ConcurrentModificationException e) {
						// falls through and searches the map object itself
						Logger2.logError(e);
					}
				}
				// Arrays are handled like collections, except that elements are checked only for
				// null and enum, not with ClassAvailability or for equality with currentObject.
				if (value instanceof Object[]) {
					Object[] array = ((Object[]) value);
					if (array.length < 1) {
						continue;
					}
					if (!currentPath.isEmpty() && (currentPath.lastElement().getType() == CachedFieldType.OBJECT_ARRAY && currentPath.lastElement().getField().equals(field))) {
						continue;
					}
					for (Object item : array) {
						if (targetType.isInstance(item)) {
							currentPath.push(new CachedField(field, CachedFieldType.OBJECT_ARRAY));
							String newPath = accumulatedPath + "." + field.getName();
							return new ReflectionResult<>((T) item, newPath, value, currentDepth);
						}
						if (item == null || item.getClass().isEnum()) {
							continue;
						}
						visited.add(item.getClass());
						currentPath.push(new CachedField(field, CachedFieldType.OBJECT_ARRAY));
						ReflectionResult<T> result = searchFieldsRecursive(targetType, item, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
						if (result != null) {
							return result;
						}
					}
					continue;
				}
				// A reference whose referent matches returns the referent under a WEAKREFERENCE or
				// ATOMICREFERENCE step. A reference holding anything else falls through and is
				// walked as an ordinary object below.
				if (value instanceof WeakReference<?> && targetType.isInstance(((WeakReference<?>) value).get())) {
					currentPath.push(new CachedField(field, CachedFieldType.WEAKREFERENCE));
					Object weakRefValue = ((WeakReference<?>) value).get();
					return new ReflectionResult<>((T) weakRefValue, accumulatedPath + "." + field.getName(), value, currentDepth);
				}
				if (value instanceof AtomicReference<?> && targetType.isInstance(((AtomicReference<?>) value).get())) {
					currentPath.push(new CachedField(field, CachedFieldType.ATOMICREFERENCE));
					Object weakRefValue = ((AtomicReference<?>) value).get();
					return new ReflectionResult<>((T) weakRefValue, accumulatedPath + "." + field.getName(), value, currentDepth);
				}
				// This is the default descent. The value's class is marked visited before
				// entering, so from now on, other fields holding the same class are skipped, in
				// sibling branches too.
				visited.add(value.getClass());
				currentPath.push(new CachedField(field, CachedFieldType.REGULAR));
				ReflectionResult<T> result = searchFieldsRecursive(targetType, value, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
				if (result != null) return result;
			} catch (Exception e) {
				Logger2.logError(e);
			} catch (OutOfMemoryError error) {
				Logger2.logError(error);
			}
		}
		// No field led to a match, so the step the caller pushed for this object is popped and
		// failure is reported.
		currentPath.pop();
		return null;
	}

	/**
	 * Submits findByClass, wrapped in a SafeCallable, to the shared TaskExecutor along with the
	 * callback. No cache is read or written on this path.
	 */
	public static <T> void findAsyncByClass(Class<T> clazz, Object currentObject, Integer maxDepth, ResultCallback4<T> result) {
		TaskExecutor.getInstance().submit(new SafeCallable(() -> findByClass(clazz, currentObject, maxDepth)), result);
	}

	/**
	 * Runs a type search without the AdObjectType cache. It returns currentObject if it matches,
	 * otherwise the first match from searchFieldsRecursive. A null maxDepth becomes 50.
	 */
	public static <T> T findByClass(Class<T> clazz, Object currentObject, Integer maxDepth) {
		return findByClassChecked(clazz, currentObject, maxDepth, false);
	}

	/**
	 * skipClassChecks is passed as comprehensiveSearch, so true lifts the visited-class check only
	 * for the root's own fields. The path stack is filled but then discarded, and nothing is
	 * cached.
	 */
	public static <T> T findByClassChecked(Class<T> clazz, Object currentObject, Integer maxDepth, boolean skipClassChecks) {
		if (currentObject == null) return null;
		if (clazz.isInstance(currentObject)) {
			return (T) currentObject;
		}
		VisitedSet visited = new VisitedSet(2000);
		CachedFieldPath<CachedField> currentPath = new CachedFieldPath<>();
		ReflectionResult<T> result = ReflectiveSearch.searchFieldsRecursive(clazz, currentObject, visited, new HashSet<>(), currentPath, "", maxDepth == null ? 50 : maxDepth, 0, skipClassChecks);
		visited.clear();
		return result != null ? result.getObject() : null;
	}

	/**
	 * Finds the first AbstractAdapter whose provider name equals providerName. The path stack is
	 * cleared afterwards and nothing is cached, so each call walks again. maxDepth is a plain int
	 * here, with no null default.
	 */
	public static ReflectionResult<AbstractAdapter> findAdapterByProvider(Object currentObject, String providerName, int maxDepth) {
		if (currentObject == null) return null;

		VisitedSet<Object> visited = new VisitedSet<>(2000);
		CachedFieldPath<CachedField> currentPath = new CachedFieldPath<>();
		ReflectionResult<AbstractAdapter> result = ReflectiveSearch.searchAdapterRecursive(currentObject, visited, new HashSet<>(), currentPath, "", maxDepth, 0, false, providerName);
		visited.clear();
		currentPath.clear();
		return result;
	}

	/**
	 * Has the same shape as searchFieldsRecursive, with a different visited rule and match test.
	 * visited holds the objects themselves rather than their classes, so distinct objects of one
	 * class are each entered. A match is an AbstractAdapter whose getProviderName() equals
	 * providerName; an adapter for another provider is neither returned nor entered. Failures are
	 * printed with printStackTrace rather than logged through Logger2.
	 */
	public static ReflectionResult<AbstractAdapter> searchAdapterRecursive(Object currentObject, VisitedSet<Object> visited, HashSet<Class<?>> ignoredClasses, CachedFieldPath<CachedField> currentPath, String accumulatedPath, int depthLimit, int currentDepth, boolean comprehensiveSearch, String providerName) {
		if (currentDepth > depthLimit) {
			// Records the object itself, not its class, as depth-exceeded, in line with the
			// object-based visited set.
			visited.markDepthExceeded(currentObject);
			currentPath.pop();
			return null;
		}

		// Never descend into the SDK's own objects
		if (currentObject.getClass().getPackage() != null &&
			(currentObject.getClass().getPackage().getName().startsWith("com.appharbr") || currentObject.getClass().getPackage().getName().startsWith("p.haeg.w"))
		) {
			currentPath.pop();
			return null;
		}

		Field[] fields = FieldReader.collectFields(currentObject, true, FieldReader.fieldFilter(currentDepth));
		if (fields.length < 1) {
			currentPath.pop();
			return null;
		}
		for (Field field : fields) {
			Object value = FieldReader.readField(currentObject, field);
			if (value == null) continue;
			if (value.getClass().isEnum() || ClassAvailability.isUnavailable(value)) {
				continue;
			}
			try {
				if (comprehensiveSearch) {
				} else if (visited.contains(value)) {
					if (!ignoredClasses.contains(value.getClass())) {
						continue;
					}
				}
				if (FieldReader.isSkippable(value)) {
					continue;
				}
				// A non-matching adapter ends this field, so adapters held inside another
				// provider's adapter are not found through it. If getProviderName() returns null,
				// the equals call throws; the catch below prints the exception and the loop moves
				// on to the next field.
				if ((value instanceof AbstractAdapter)) {
					if (((AbstractAdapter) value).getProviderName().equals(providerName)) {
						currentPath.push(new CachedField(field, CachedFieldType.REGULAR));
						return new ReflectionResult<>((AbstractAdapter) value, accumulatedPath + "." + field.getName(), value, currentDepth);
					} else {
						continue;
					}
				}
				if ((value instanceof Proxy)) {
					InvocationHandler invocationHandler = Proxy.getInvocationHandler(value);
					currentPath.push(new CachedField(field, CachedFieldType.PROXY));
					ReflectionResult<AbstractAdapter> result = searchAdapterRecursive(invocationHandler, visited, ignoredClasses, currentPath,
						accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false, providerName);
					if (result != null) return result;
					continue;
				}

				// Views never hold adapters
				if (value instanceof ViewGroup) {
					continue;
				}
				if (value instanceof Collection<?>) {
					Collection<?> list = ((Collection<?>) value);
					if (list.isEmpty()) {
						continue;
					}
					if (!currentPath.isEmpty() && (currentPath.lastElement().getType() == CachedFieldType.COLLECTION && currentPath.lastElement().getField().equals(field))) {
						continue;
					}
					for (Object item : list) {
						if (item instanceof AbstractAdapter) {
							if (((AbstractAdapter) item).getProviderName().equals(providerName)) {
								currentPath.push(new CachedField(field, CachedFieldType.COLLECTION));
								return new ReflectionResult<>((AbstractAdapter) item, accumulatedPath + "." + field.getName(), value, currentDepth);
							} else {
								continue;
							}
						}

						if (item == null || ClassAvailability.isUnavailable(item) || item.equals(currentObject)) {
							continue;
						}
						visited.add(item);
						currentPath.push(new CachedField(field, CachedFieldType.COLLECTION));
						ReflectionResult<AbstractAdapter> result = searchAdapterRecursive(item, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false, providerName);
						if (result != null) return result;
					}
					continue;
				}
				if (value instanceof Map<?, ?>) {
					Map<?, ?> mapValue = (Map<?, ?>) value;
					if (!currentPath.isEmpty() && (currentPath.lastElement().getType() == CachedFieldType.MAP_KEY || currentPath.lastElement().getType() == CachedFieldType.MAP_VALUE) && currentPath.lastElement().getField().equals(field)) {
						continue;
					}

					try {
						Iterator<? extends Map.Entry<?, ?>> iterator = mapValue.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<?, ?> entry = iterator.next();
							// When an entry's key is an adapter for another provider, the whole
							// entry is skipped, so its value is never examined.
							if (entry.getKey() instanceof AbstractAdapter) {
								if (((AbstractAdapter) entry.getKey()).getProviderName().equals(providerName)) {
									currentPath.push(new CachedField(field, CachedFieldType.MAP_KEY));
									return new ReflectionResult<>((AbstractAdapter) entry.getKey(), accumulatedPath + "." + field.getName(), value, currentDepth);
								} else {
									continue;
								}
							}

							if (entry.getKey() != null && !ClassAvailability.isUnavailable(entry.getKey()) && !entry.getKey().equals(currentObject)) {
								visited.add(entry.getKey());
								currentPath.push(new CachedField(field, CachedFieldType.MAP_KEY));
								ReflectionResult<AbstractAdapter> result = searchAdapterRecursive(entry.getKey(), visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false, providerName);
								if (result != null) return result;
							}
							// A value that is null, unavailable or equal to currentObject ends the
							// entry here, after its key has already been searched.
							if (entry.getValue() == null || ClassAvailability.isUnavailable(entry.getValue()) || entry.getValue().equals(currentObject)) {
								continue;
							}

							if (entry.getValue() instanceof AbstractAdapter) {
								if (((AbstractAdapter) entry.getValue()).getProviderName().equals(providerName)) {
									currentPath.push(new CachedField(field, CachedFieldType.MAP_VALUE));
									return new ReflectionResult<>((AbstractAdapter) entry.getValue(), accumulatedPath + "." + field.getName(), value, currentDepth);
								} else {
									continue;
								}
							}
							// Collection values are unpacked item by item as in
							// searchFieldsRecursive, with adapters matched by provider name and
							// other items entered under COLLECTION steps.
							if (entry.getValue() instanceof Collection<?>) {
								Collection<?> list = ((Collection<?>) entry.getValue());
								if (list.isEmpty()) {
									continue;
								}
								Iterator<?> itemIterator = list.iterator();
								while (itemIterator.hasNext()) {
									Object item = itemIterator.next();
									if (item instanceof AbstractAdapter) {
										if (((AbstractAdapter) item).getProviderName().equals(providerName)) {
											currentPath.push(new CachedField(field, CachedFieldType.COLLECTION));
											return new ReflectionResult<>((AbstractAdapter) item, accumulatedPath + "." + field.getName(), value, currentDepth);
										} else {
											continue;
										}
									}

									if (item == null || ClassAvailability.isUnavailable(item) || item.equals(currentObject)) {
										continue;
									}
									visited.add(item);
									currentPath.push(new CachedField(field, CachedFieldType.COLLECTION));
									ReflectionResult<AbstractAdapter> result = searchAdapterRecursive(item, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false, providerName);
									if (result != null) return result;
								}
								continue;
							}
							visited.add(entry.getValue());
							currentPath.push(new CachedField(field, CachedFieldType.MAP_VALUE));
							ReflectionResult<AbstractAdapter> result = searchAdapterRecursive(entry.getValue(), visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false, providerName);
							if (result != null) return result;
						}
						continue;
					} catch (ConcurrentModificationException e) {
						// falls through and searches the map object itself
						Logger2.logError(e);
					}
				}
				// Array elements are checked only for null and enum before being entered, and each
				// element is added to visited as an object.
				if (value instanceof Object[]) {
					Object[] array = ((Object[]) value);
					if (array.length < 1) {
						continue;
					}
					if (!currentPath.isEmpty() && (currentPath.lastElement().getType() == CachedFieldType.OBJECT_ARRAY && currentPath.lastElement().getField().equals(field))) {
						continue;
					}
					for (Object item : array) {
						if (item instanceof AbstractAdapter) {
							if (((AbstractAdapter) item).getProviderName().equals(providerName)) {
								currentPath.push(new CachedField(field, CachedFieldType.OBJECT_ARRAY));
								return new ReflectionResult<>((AbstractAdapter) item, accumulatedPath + "." + field.getName(), value, currentDepth);
							} else {
								continue;
							}
						}

						if (item == null || item.getClass().isEnum()) {
							continue;
						}
						visited.add(item);
						currentPath.push(new CachedField(field, CachedFieldType.OBJECT_ARRAY));
						ReflectionResult<AbstractAdapter> result = searchAdapterRecursive(item, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false, providerName);
						if (result != null) {
							return result;
						}
					}
					continue;
				}
				// A WeakReference or AtomicReference counts only when its referent is an adapter
				// for providerName. Any other reference is walked as an ordinary object below.
				if (value instanceof WeakReference<?> && (
					((WeakReference<?>) value).get() instanceof AbstractAdapter && ((AbstractAdapter) ((WeakReference<?>) value).get()).getProviderName().equals(providerName)
				)) {
					currentPath.push(new CachedField(field, CachedFieldType.WEAKREFERENCE));
					Object weakRefValue = ((WeakReference<?>) value).get();
					return new ReflectionResult<>(((AbstractAdapter) weakRefValue), accumulatedPath + "." + field.getName(), value, currentDepth);
				}
				if (value instanceof AtomicReference<?> && (
					((AtomicReference<?>) value).get() instanceof AbstractAdapter && ((AbstractAdapter) ((AtomicReference<?>) value).get()).getProviderName().equals(providerName)
				)) {
					currentPath.push(new CachedField(field, CachedFieldType.ATOMICREFERENCE));
					Object weakRefValue = ((AtomicReference<?>) value).get();
					return new ReflectionResult<>(((AbstractAdapter) weakRefValue), accumulatedPath + "." + field.getName(), value, currentDepth);
				}
				// The object, not its class, is marked visited, so a different object of the same
				// class held by another field is still searched.
				visited.add(value);
				currentPath.push(new CachedField(field, CachedFieldType.REGULAR));
				ReflectionResult<AbstractAdapter> result = searchAdapterRecursive(value, visited, ignoredClasses, currentPath, accumulatedPath + "." + field.getName(), depthLimit, currentDepth + 1, false, providerName);
				if (result != null) return result;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
			}
		}
		currentPath.pop();
		return null;
	}

	/**
	 * Returns the value of the first non-null field named name, searching depth first. A field
	 * with that name holding null is passed over and the search continues. A null maxDepth becomes
	 * 50.
	 */
	public static Object findValueByName(String name, Object currentObject, Integer maxDepth) {
		if (currentObject == null) return null;
		VisitedSet visited = new VisitedSet(2000);
		ReflectionResult<Object> result = ReflectiveSearch.searchFieldNameRecursive(name, currentObject, visited, new HashSet<>(), "", maxDepth == null ? 50 : maxDepth, 0, false);
		visited.clear();
		return result != null ? result.getObject() : null;
	}

	/**
	 * The name test runs before the visited and skippable checks, so a matching field is returned
	 * even when its value's class was already entered or would otherwise be skipped. Only field
	 * names are compared; collection items, map entries and array elements can match only through
	 * their own fields. The walk otherwise follows the method search: visited holds classes, and
	 * items inside containers are entered regardless of it.
	 */
	public static ReflectionResult<Object> searchFieldNameRecursive(String name, Object currentObject, VisitedSet<Class<?>> visited, HashSet<Class<?>> ignoredClasses, String currentPath, int depthLimit, int currentDepth, boolean comprehensiveSearch) {
		if (currentDepth > depthLimit) {
			visited.markDepthExceeded(currentObject.getClass());
			return null;
		}
		// Never descend into the SDK's own objects
		if (currentObject.getClass().getPackage() != null &&
			(currentObject.getClass().getPackage().getName().startsWith("com.appharbr") || currentObject.getClass().getPackage().getName().startsWith("p.haeg.w"))
		) {
			return null;
		}
		Field[] fields = FieldReader.collectFields(currentObject, false, FieldReader.fieldFilter(currentDepth));
		if (fields.length < 1) return null;
		for (Field field : fields) {
			Object value = FieldReader.readField(currentObject, field);
			if (value == null) continue;
			Class<?> valueClass;
			try {
				// For example, with name "listener", a root whose field "inner" holds an object
				// with a non-null field "listener" returns that value at depth 1, with path
				// ".inner.listener" and that inner object as parent.
				if (name.equals(field.getName())) {
					return new ReflectionResult<>(value, currentPath + "." + field.getName(), currentObject, currentDepth);
				}
				if (comprehensiveSearch) {
				} else if (visited.contains(value.getClass())) {
					if (!ignoredClasses.contains(value.getClass())) {
						continue;
					}
				}
				if (FieldReader.isSkippable(value)) {
					continue;
				}
				valueClass = value.getClass();
			} catch (Exception e) {
				Logger2.logError(e);
				continue;
			} catch (OutOfMemoryError e) {
				Logger2.logError(e);
				continue;
			}
			try {
				if ((value instanceof Proxy)) {
					ReflectionResult<Object> result = searchFieldNameRecursive(name, Proxy.getInvocationHandler(value), visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
					if (result != null) return result;
					continue;
				}
				if (value instanceof Collection<?>) {
					Collection<?> collectionItems = (Collection<?>) value;
					if (collectionItems.isEmpty()) continue;
					for (Object item : collectionItems) {
						if (item == null || item.equals(currentObject)) continue;
						visited.add(item.getClass());
						ReflectionResult<Object> result = searchFieldNameRecursive(name, item, visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
						if (result != null) return result;
					}
					continue;
				}
				if (value instanceof Map<?, ?>) {
					Map<?, ?> mapValue = (Map<?, ?>) value;
					try {
						Set<? extends Map.Entry<?, ?>> entries = mapValue.entrySet();
						for (Map.Entry<?, ?> entry : entries) {
							// A null key, or a key equal to currentObject, skips the whole entry,
							// so its value is not searched either.
							if (entry.getKey() == null || entry.getKey().equals(currentObject)) continue;
							visited.add(entry.getKey().getClass());
							ReflectionResult<Object> result = searchFieldNameRecursive(name, entry.getKey(), visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
							if (result != null) return result;

							if (entry.getValue() == null || entry.getValue().equals(currentObject)) continue;
							visited.add(entry.getValue().getClass());
							ReflectionResult<Object> ret = searchFieldNameRecursive(name, entry.getValue(), visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
							if (ret != null) return ret;
						}
						continue;
					} catch (ConcurrentModificationException e) {
						// falls through and searches the map object itself
						Logger2.logError(e);
					}
				}
				if (value instanceof Object[]) {
					Object[] valueArray = (Object[]) value;
					if (valueArray.length < 1) continue;
					for (Object object : valueArray) {
						if (object == null || object.equals(currentObject)) continue;
						visited.add(object.getClass());
						ReflectionResult<Object> result = searchFieldNameRecursive(name, object, visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
						if (result != null) return result;
					}
					continue;
				}
				visited.add(valueClass);
				ReflectionResult<Object> result = searchFieldNameRecursive(name, value, visited, ignoredClasses, currentPath + "." + field.getName(), depthLimit, currentDepth + 1, false);
				if (result != null) return result;
			} catch (Exception e) {
				Logger2.logError(e);
			} catch (OutOfMemoryError error) {
				Logger2.logError(error);
			}
		}
		return null;
	}

	/**
	 * Gathers the instances of targetClass that the walk reaches within maxDepth into a HashSet,
	 * so objects equal under equals appear once. If an IllegalAccessException escapes the walk,
	 * any partial results are dropped and an empty set is returned; the visited set is cleared
	 * either way.
	 */
	public static <T> Set<T> collectInstances(Class<T> targetClass, Object rootObject, int maxDepth) {
		VisitedSet<Object> visited = new VisitedSet<>(2000);
		try {
			Set<T> result = collectInstancesRecursive(targetClass, rootObject, visited, new HashSet<>(), 0, maxDepth);
			return result;
		} catch (IllegalAccessException e) {
			return new HashSet<>();
		} finally {
			visited.clear();
		}
	}

	/**
	 * Unlike the first-match searches, it keeps going after a match, adding the match to results
	 * without descending into it. A value already in visited is skipped. Collections, maps and
	 * arrays with more than 30 elements are recorded and not walked: a list of 31 items is skipped
	 * whole, while one of 30 is walked item by item. It returns the same results set it was given,
	 * filled in place.
	 */
	public static <T> Set<T> collectInstancesRecursive(
		Class<T> targetClass,
		Object currentObject,
		VisitedSet<Object> visited,
		HashSet<T> results,
		int currentDepth,
		int maxDepth
	) throws IllegalAccessException {
		// Beyond maxDepth nothing is read, and the results gathered so far are returned unchanged.
		if (currentDepth > maxDepth) return results;
		Field[] fields = FieldReader.collectFields(currentObject, true, FieldReader.fieldFilter(currentDepth));
		if (fields.length < 1) return results;
		// Never descend into the SDK's own objects
		if (currentObject.getClass().getPackage() != null &&
			(currentObject.getClass().getPackage().getName().startsWith("com.appharbr") || currentObject.getClass().getPackage().getName().startsWith("p.haeg.w"))
		) {
			return results;
		}
		for (Field field : fields) {
			Object value = FieldReader.readField(currentObject, field);
			if (value == null) continue;
			try {
				if (visited.contains(value)) continue;
				if (ClassAvailability.isUnavailable(value)) continue;
				if (FieldReader.isSkippable(value)) continue;
				// A match is recorded and not searched further, so instances nested inside a match
				// are not collected through it.
				if (targetClass.isInstance(value)) {
					visited.add(value);
					results.add((T) value);
					continue;
				}

				if ((value instanceof Proxy)) {
					InvocationHandler invocationHandler = Proxy.getInvocationHandler(value);
					collectInstancesRecursive(targetClass, invocationHandler, visited, results, currentDepth + 1, maxDepth);
					continue;
				}

				// Only direct children are tested, and non-matching children are not searched.
				// There is no continue here, so the ViewGroup itself is then walked as an ordinary
				// object.
				if (value instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) value;
					if (viewGroup.getChildCount() > 0) {
						for (int i = 0; i < viewGroup.getChildCount(); i++) {
							View child = viewGroup.getChildAt(i);
							if (targetClass.isInstance(child)) {
								visited.add(child);
								results.add((T) child);
							}
						}
					}
				}

				if (value instanceof Collection<?>) {
					Collection<?> list = ((Collection<?>) value);
					// Large collections are marked visited and not walked
					if (list.size() > 30) {
						visited.add(value);
						continue;
					}
					for (Object item : list) {
						if (targetClass.isInstance(item)) {
							visited.add(item);
							results.add((T) item);
						} else if (item != null && !ClassAvailability.isUnavailable(item)) {
							if (item.equals(currentObject)) continue;
							visited.add(item);
							collectInstancesRecursive(targetClass, item, visited, results, currentDepth + 1, maxDepth);
						}
					}
					continue;
				}
				if (value instanceof Map<?, ?>) {
					Map<?, ?> mapValue = (Map<?, ?>) value;
					try {
						// Maps follow the same 30-entry limit, and a larger map is recorded in
						// visited and passed over.
						if (mapValue.size() > 30) {
							visited.add(value);
							continue;
						}
						Set<? extends Map.Entry<?, ?>> entries = mapValue.entrySet();
						for (Map.Entry<?, ?> entry : entries) {
							if (targetClass.isInstance(entry.getKey())) {
								visited.add(entry.getKey());
								results.add((T) entry.getKey());
							} else if (entry.getKey() != null && !ClassAvailability.isUnavailable(entry.getKey()) && !entry.getKey().equals(currentObject)) {
								visited.add(entry.getKey());
								collectInstancesRecursive(targetClass, entry.getKey(), visited, results, currentDepth + 1, maxDepth);
							}

							// A value that is null, unavailable or equal to currentObject ends the
							// entry after its key has been handled.
							if (entry.getValue() == null || ClassAvailability.isUnavailable(entry.getValue())) continue;
							if (entry.getValue().equals(currentObject)) continue;
							if (targetClass.isInstance(entry.getValue())) {
								visited.add(entry.getValue());
								results.add((T) entry.getValue());
							} else if (entry.getValue() instanceof Collection<?>) {
								Collection<?> list = ((Collection<?>) entry.getValue());
								if (list.isEmpty()) {
									continue;
								}
								for (Object item : list) {
									if (targetClass.isInstance(item)) {
										visited.add(item);
										results.add((T) item);
									} else if (item != null && !ClassAvailability.isUnavailable(item)) {
										if (item.equals(currentObject)) continue;
										visited.add(item);
										collectInstancesRecursive(targetClass, item, visited, results, currentDepth + 1, maxDepth);
									}
								}
							} else if (entry.getValue() != null) {
								visited.add(entry.getValue());
								collectInstancesRecursive(targetClass, entry.getValue(), visited, results, currentDepth + 1, maxDepth);
							}
						}
						continue;
					} catch (ConcurrentModificationException e) {
						// falls through and searches the map object itself
						Logger2.logError(e);
					}
				}
				if (value instanceof Object[]) {
					// Arrays over 30 elements are skipped, and the elements of smaller arrays are
					// checked only for null and enum before being searched.
					if (((Object[]) value).length > 30) {
						visited.add(value);
						continue;
					}
					if (((Object[]) value).length < 1) continue;
					for (Object item : (Object[]) value) {
						if (targetClass.isInstance(item)) {
							visited.add(item);
							results.add((T) item);
						} else if (item != null && !item.getClass().isEnum()) {
							visited.add(item);
							collectInstancesRecursive(targetClass, item, visited, results, currentDepth + 1, maxDepth);
						}
					}
					continue;
				}
				// A matching referent is collected. A reference holding anything else falls
				// through and is walked as an object below.
				if (value instanceof WeakReference<?> && targetClass.isInstance(((WeakReference<?>) value).get())) {
					visited.add(((WeakReference<?>) value).get());
					results.add((T) ((WeakReference<?>) value).get());
					continue;
				}
				if (value instanceof AtomicReference<?> && targetClass.isInstance(((AtomicReference<?>) value).get())) {
					visited.add(((AtomicReference<?>) value).get());
					results.add((T) ((AtomicReference<?>) value).get());
					continue;
				}
				// Records the value's class in visited, then descends into the value one level
				// deeper.
				visited.add(value.getClass());
				collectInstancesRecursive(targetClass, value, visited, results, currentDepth + 1, maxDepth);
			} catch (Exception e) {
				Logger2.logError(e);
			} catch (OutOfMemoryError error) {
				Logger2.logError(error);
			}
		}
		return results;
	}

}
