/*
 * Searches an ad object's fields by reflection for a JSONObject that has at least a minimum number
 * of entries and every required key. findJson first tries a field path cached for the ad object
 * type. If that finds nothing, it runs the recursive depth-first searchFields, which records the
 * chain of fields it took in a CachedFieldPath and a VisitedSet. When a match is found, that path
 * is stored in the shared config so later calls for the same type can use it. The search looks
 * inside weak and atomic references, proxies, collections, maps and object arrays.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.utils.CachedField;
import com.appharbr.sdk.utils.CachedFieldType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class JsonFieldSearcher {

	/**
	 * One config instance is shared by every call. It both answers the cache lookups and receives
	 * the field paths of successful searches.
	 */
	public static final CachedFieldSource defaultConfig = new CachedFieldSource(SessionManager.INSTANCE.getSdkVersionChanged(),
			AdObjectType.cacheableTypes());

	public static void warmUp() {

	}

	/**
	 * Returns null for a null object, when no match is found, or when reflection throws
	 * IllegalAccessException. A found object is returned whether it came from the cached path or
	 * from a full search.
	 */
	public static JSONObject findJson(AdObjectType adObjectType,
	                                  Object fromObject,
	                                  Integer maxLen,
	                                  String[] keys,
	                                  Integer maxDepth) {

		if (fromObject == null) {
			return null;
		}

		// A new visited set is made for each call, so cycle detection never carries over between
		// searches.
		VisitedSet<Object> visited = new VisitedSet<>(2000);

		CachedFieldSource config = defaultConfig;

		// A cached path is tried only for types the config reports as cached. If it finds nothing,
		// the code falls through to a full search rather than returning null.
		if (config.isCached(adObjectType)) {
			CachedResult cachedResult = FieldSearch.findInObject(adObjectType, JSONObject.class, fromObject, config, null, true);
			if (cachedResult.isFound()) {
				return (JSONObject) cachedResult.getValue();
			}
		}

		// The path starts empty. searchFields pushes one entry per field it descends through, so
		// on success the path lists the fields from the root object down to the match.
		CachedFieldPath<CachedField> fieldsPath = new CachedFieldPath<>();

		try {
			// A null maxLen becomes 0, which disables the size filter, because a JSONObject's
			// length is never below 0. The root path is the empty string, so found paths look like
			// ".a.b".
			ReflectionResult<JSONObject> result = searchFields(fromObject, maxLen != null ? maxLen : 0, keys, visited, fieldsPath, "", maxDepth, 0);
			if (result == null) {
				return null;
			}
			// Only successful searches are cached. At this point fieldsPath holds exactly the
			// fields that led to the match.
			config.cacheFields(adObjectType, fieldsPath);
			return result.getObject();
		} catch (IllegalAccessException e) {
		} finally {
			// Runs on every exit, including the early returns, so the visited set is always
			// emptied.
			visited.clear();
		}
		return null;
	}

	/**
	 * Depth-first search over the declared fields of fromObject. On the first match it pushes the
	 * matching field onto fieldsPath and returns. When it finds nothing, it pops the last path
	 * entry, which undoes the entry its caller pushed before the recursive call. Each level's
	 * field filter comes from the current depth.
	 */
	public static ReflectionResult<JSONObject> searchFields(Object fromObject,
	                                                        int minLen,
	                                                        String[] keys,
	                                                        VisitedSet<Object> visited,
	                                                        CachedFieldPath<CachedField> fieldsPath,
	                                                        String path,
	                                                        int maxDepth,
	                                                        int currentDepth) throws IllegalAccessException {


		Field[] fields = FieldReader.getFields(fromObject, true, FieldReader.getFilter(currentDepth));

		// An object with no readable fields cannot lead anywhere, so its path entry is removed at
		// once.
		if (fields.length < 1) {
			fieldsPath.pop();
			return null;
		}


		// Objects whose class is in a package starting with "com.appharbr" or "p.haeg.w" are not
		// searched. Their path entry is popped just as for a failed search.
		if (fromObject.getClass().getPackage() != null) {
			if (fromObject.getClass().getPackage().getName().startsWith("com.appharbr")
					|| fromObject.getClass().getPackage().getName().startsWith("p.haeg.w")) {
				fieldsPath.pop();
				return null;
			}
		}

		for (Field field : fields) {

			Object nestedObject = FieldReader.getFieldValue(fromObject, field);
			try {
				if (nestedObject == null) {
					continue;
				}
				if (nestedObject.getClass().isEnum()) {
					continue;
				}
				// Skips objects already entered on this search. Only objects that the search
				// descends into, or the containers it iterates, are added, and they are added just
				// before recursion.
				if (visited.contains(nestedObject)) {
					continue;
				}
				Class thisClass = nestedObject.getClass();

				// Strings, enums and primitive-like values cannot hold a JSONObject, so they are
				// skipped. The JSONObject test runs first so a matching JSON is never skipped as
				// primitive-like.
				if (ClassAvailability.isSameClass(thisClass, String.class)) {
					continue;
				}

				if (nestedObject instanceof JSONObject) {
					try {
						JSONObject nestedJSONObject = (JSONObject) nestedObject;
						if (matchesJson(nestedJSONObject, minLen, keys)) {
							// The matching field is pushed here, as the last and deepest path
							// entry.
							fieldsPath.push(new CachedField(field, CachedFieldType.REGULAR));
							return new ReflectionResult<>(nestedJSONObject, path + "." + field.getName(), nestedObject, currentDepth);
						}
					} catch (Exception e) {
						Logger2.log(e);
					} catch (OutOfMemoryError e) {
						Logger2.log(e);
					}
					continue;
				} else if (FieldReader.isPrimitiveLike(nestedObject)) {
					continue;
				}


				// The referent is fetched again for each check. A JSONObject referent that does
				// not match is not searched further. Any other referent is searched recursively,
				// and the path entry is tagged WEAKREFERENCE so a cached lookup knows to unwrap
				// the reference.
				if (nestedObject instanceof WeakReference) {
					if (((WeakReference<?>) nestedObject).get() instanceof JSONObject) {
						try {
							JSONObject nestedJSONObject = (JSONObject) ((WeakReference<?>) nestedObject).get();
							if (matchesJson(nestedJSONObject, minLen, keys)) {
								fieldsPath.push(new CachedField(field, CachedFieldType.WEAKREFERENCE));
								return new ReflectionResult<>(nestedJSONObject, path + "." + field.getName(), nestedObject, currentDepth);
							}
						} catch (Exception e) {
							Logger2.log(e);
						} catch (OutOfMemoryError e) {
							Logger2.log(e);
						}
					} else {
						// Depth limit: with maxDepth 3, objects at depths 0, 1 and 2 are scanned,
						// but a field found at depth 2 is not descended into, because 2 + 1 is not
						// below 3.
						if (currentDepth + 1 < maxDepth) {
							fieldsPath.push(new CachedField(field, CachedFieldType.WEAKREFERENCE));
							ReflectionResult<JSONObject> result = searchFields(((WeakReference<?>) nestedObject).get(), minLen, keys, visited, fieldsPath, path + "." + field.getName(), maxDepth, currentDepth + 1);
							if (result != null) {
								return result;
							}
						}
						continue;
					}
				} else if (nestedObject instanceof AtomicReference) {
					if (((AtomicReference<?>) nestedObject).get() instanceof JSONObject) {
						try {
							JSONObject nestedJSONObject = (JSONObject) ((AtomicReference<?>) nestedObject).get();
							if (matchesJson(nestedJSONObject, minLen, keys)) {
								fieldsPath.push(new CachedField(field, CachedFieldType.ATOMICREFERENCE));
								return new ReflectionResult<>(nestedJSONObject, path + "." + field.getName(), nestedObject, currentDepth);
							}
						} catch (Exception e) {
							Logger2.log(e);
						} catch (OutOfMemoryError e) {
							Logger2.log(e);
						}
					} else {
						if (currentDepth + 1 < maxDepth) {
							fieldsPath.push(new CachedField(field, CachedFieldType.ATOMICREFERENCE));
							ReflectionResult<JSONObject> result = searchFields(((AtomicReference<?>) nestedObject).get(), minLen, keys, visited, fieldsPath, path + "." + field.getName(), maxDepth, currentDepth + 1);
							if (result != null) {
								return result;
							}
						}
						continue;
					}
				} else if (nestedObject instanceof Proxy) {
					Proxy proxy = (Proxy) nestedObject;

					try {
						// For a proxy, the search goes into its invocation handler object, since
						// the proxy's target is reachable only through it.
						InvocationHandler obj = Proxy.getInvocationHandler(proxy);
						if (currentDepth + 1 < maxDepth) {
							fieldsPath.push(new CachedField(field, CachedFieldType.PROXY));
							ReflectionResult<JSONObject> result = searchFields(obj, minLen, keys, visited, fieldsPath, path + "." + field.getName(), maxDepth, currentDepth + 1);
							if (result != null) {
								return result;
							}
						}
					} catch (Exception e) {
						Logger2.log(e);
					} catch (OutOfMemoryError e) {
						Logger2.log(e);
					}
					continue;
				} else if (nestedObject instanceof Collection) {
					if (!((Collection<?>) nestedObject).isEmpty()) {
						// Skips iterating when the current object was itself reached as an element
						// of this same collection field. This stops a self-similar structure from
						// recursing through the same field again.
						if (fieldsPath.isEmpty() || fieldsPath.lastElement().getType() != CachedFieldType.COLLECTION || !fieldsPath.lastElement().getField().equals(field)) {
							Iterator<?> iterator = ((Collection<?>) nestedObject).iterator();

							try {
								while (iterator.hasNext()) {
									Object object = iterator.next();

									if (object instanceof JSONObject) {
										if (matchesJson((JSONObject) object, minLen, keys)) {
											fieldsPath.push(new CachedField(field, CachedFieldType.COLLECTION));
											return new ReflectionResult<>((JSONObject) object, path + "." + field.getName(), nestedObject, currentDepth);
										}
									} else if (object != null) {
										if (currentDepth + 1 < maxDepth) {
											fieldsPath.push(new CachedField(field, CachedFieldType.COLLECTION));
											// The collection itself is marked as visited, so an
											// element that refers back to it is not iterated
											// again.
											visited.add(nestedObject);
											ReflectionResult<JSONObject> result = searchFields(object, minLen, keys, visited, fieldsPath, path + "." + field.getName(), maxDepth, currentDepth + 1);
											if (result != null) {
												return result;
											}
										}
									}
								}
							} catch (Exception e) {
								Logger2.log(e);
							} catch (OutOfMemoryError e) {
								Logger2.log(e);
							}
						}
					}
					continue;
				} else if (nestedObject instanceof Map) {
					// The map is skipped when the current object was reached as a map entry
					// through this same field. Only values are examined; keys are never searched.
					if (fieldsPath.isEmpty() || ((fieldsPath.lastElement().getType() != CachedFieldType.MAP_KEY && fieldsPath.lastElement().getType() != CachedFieldType.MAP_VALUE) || !fieldsPath.lastElement().getField().equals(field))) {
						try {
							for (Map.Entry<?, ?> entry : ((Map<?, ?>) nestedObject).entrySet()) {
								if (entry.getValue() instanceof JSONObject) {
									if (matchesJson((JSONObject) entry.getValue(), minLen, keys)) {
										fieldsPath.push(new CachedField(field, CachedFieldType.MAP_VALUE));
										return new ReflectionResult<>((JSONObject) entry.getValue(), path + "." + field.getName(), nestedObject, currentDepth);
									}
								} else if (entry.getValue() != null) {
									if (currentDepth + 1 < maxDepth) {
										visited.add(nestedObject);
										fieldsPath.push(new CachedField(field, CachedFieldType.MAP_VALUE));
										ReflectionResult<JSONObject> result = searchFields(entry.getValue(), minLen, keys, visited, fieldsPath, path + "." + field.getName(), maxDepth, currentDepth + 1);
										if (result != null) {
											return result;
										}
									}
								}
							}

						} catch (ConcurrentModificationException e) {
							Logger2.log(e);
							// the map changed while being read: search the map object's own fields instead
							if (currentDepth + 1 < maxDepth) {
								visited.add(nestedObject);
								// The fallback is recorded as a REGULAR step, so a cached path
								// reads the map's own fields rather than its entries.
								fieldsPath.push(new CachedField(field, CachedFieldType.REGULAR));
								ReflectionResult<JSONObject> result = searchFields(nestedObject, minLen, keys, visited, fieldsPath, path + "." + field.getName(), maxDepth, currentDepth + 1);
								if (result != null) {
									return result;
								}
							}
						} catch (Exception e) {
							Logger2.log(e);
						} catch (OutOfMemoryError e) {
							Logger2.log(e);
						}
					}
					continue;
				} else if (nestedObject instanceof Object[]) {
					// Empty arrays are skipped. The same-field guard as for collections applies
					// here.
					if (((Object[]) nestedObject).length > 0 && (fieldsPath.isEmpty() || fieldsPath.lastElement().getType() != CachedFieldType.OBJECT_ARRAY || !fieldsPath.lastElement().getField().equals(field))) {
						try {

							for (Object object : ((Object[]) nestedObject)) {
								if (object instanceof JSONObject) {
									if (matchesJson((JSONObject) object, minLen, keys)) {
										fieldsPath.push(new CachedField(field, CachedFieldType.OBJECT_ARRAY));
										return new ReflectionResult<>((JSONObject) object, path + "." + field.getName(), nestedObject, currentDepth);
									}
								} else if (object != null) {
									if (currentDepth + 1 < maxDepth) {
										fieldsPath.push(new CachedField(field, CachedFieldType.OBJECT_ARRAY));
										visited.add(nestedObject);
										ReflectionResult<JSONObject> result = searchFields(object, minLen, keys, visited, fieldsPath, path + "." + field.getName(), maxDepth, currentDepth + 1);
										if (result != null) {
											return result;
										}
									}
								}
							}
						} catch (Exception e) {
							Logger2.log(e);
						} catch (OutOfMemoryError e) {
							Logger2.log(e);
						}
					}
					continue;
				} else {
					// Any other object is treated as a plain container and searched field by
					// field, within the depth limit.
					if (currentDepth + 1 < maxDepth) {
						visited.add(nestedObject);
						fieldsPath.push(new CachedField(field, CachedFieldType.REGULAR));
						ReflectionResult<JSONObject> result = searchFields(nestedObject, minLen, keys, visited, fieldsPath, path + "." + field.getName(), maxDepth, currentDepth + 1);
						if (result != null) {
							return result;
						}
					}
				}
			} catch (Exception e) {
				// A failure on one field, including OutOfMemoryError, is logged, and the loop
				// moves on to the next field.
				Logger2.log(e);
			} catch (OutOfMemoryError e) {
				Logger2.log(e);
			}
		}

		// No field matched, so this level's path entry is removed before returning to the caller.
		fieldsPath.pop();
		return null;
	}

	/**
	 * Rejects null and any object with fewer than minLen entries. Then every key must be present;
	 * a null or empty keys array adds no condition. Example: with minLen 2 and keys ["a"], {"a":1}
	 * fails on length, and {"a":1,"b":2} passes.
	 */
	public static boolean matchesJson(JSONObject object, int minLen, String[] keys) {
		if (object == null) {
			return false;
		}
		if (object.length() < minLen) {
			return false;
		}
		if (keys != null) {
			for (final String key : keys) {
				if (!object.has(key)) {
					return false;
				}
			}

		}
		return true;
	}
}
