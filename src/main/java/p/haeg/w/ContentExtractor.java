/*
 * Finds text inside object graphs by reflection: given an object and a search string, it walks
 * fields, proxies, collections, maps, arrays, JSON objects and weak or atomic references, matching
 * strings by case-insensitive substring. The public entry points check their inputs, try the
 * per-AdObjectType field path held in the shared cache, and only then run the recursive
 * collectMatches walk with a fresh VisitedSet and CachedFieldPath. searchOne, and searchAll when
 * it finds exactly one hit, store that hit's field path back in the cache so later searches on the
 * same type can skip the walk. searchAsync runs searchOne on a TaskExecutor.
 */
package p.haeg.w;

import p.haeg.adnetwork.*;

import android.text.TextUtils;

import com.appharbr.sdk.utils.CachedField;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import static com.appharbr.sdk.utils.CachedFieldType.ATOMICREFERENCE;
import static com.appharbr.sdk.utils.CachedFieldType.COLLECTION;
import static com.appharbr.sdk.utils.CachedFieldType.MAP_KEY;
import static com.appharbr.sdk.utils.CachedFieldType.MAP_VALUE;
import static com.appharbr.sdk.utils.CachedFieldType.OBJECT_ARRAY;
import static com.appharbr.sdk.utils.CachedFieldType.PROXY;
import static com.appharbr.sdk.utils.CachedFieldType.REGULAR;
import static com.appharbr.sdk.utils.CachedFieldType.WEAKREFERENCE;

/**
 * All members are static; the only state is the shared cache below.
 */
public class ContentExtractor {

	/**
	 * Shared by the search methods: holds, per AdObjectType, the field path of an earlier hit,
	 * which searchOne and searchAll try through FieldSearch.findInObject before walking.
	 */
	public static final CachedFieldSource cache = new CachedFieldSource(
			SessionManager.INSTANCE.getSdkVersionChanged(),
			AdObjectType.policyTypes()
	);

	/**
	 * Searches the object without consulting the cache.
	 */
	public static ReflectionResult<String> searchUncached(Object resultObject, String searchText, Integer byUiTextLength) {
		if (resultObject != null && !TextUtils.isEmpty(searchText)) {
			// Routes through searchOne with the UNCACHEABLE type and the search text length as the
			// minimum; any text containing the needle is already at least that long, so the
			// minimum filters nothing extra.
			return searchOne(
					AdObjectType.UNCACHEABLE,
					resultObject,
					searchText,
					false, // returnMoreThanOneResult
					searchText.length(),
					byUiTextLength
			);
		}
		return null;
	}

	/**
	 * A null objectToSearch is left to searchOne, which returns null for it.
	 */
	public static ReflectionResult<String> findFirst(AdObjectType adObjectType, Object objectToSearch, String searchText, Integer byUiTextLength) {
		if (TextUtils.isEmpty(searchText)) {
			return null;
		}
		return searchOne(adObjectType, objectToSearch, searchText, false, searchText.length(), byUiTextLength);
	}

	public static void searchAsync(AdObjectType adObjectType, Object objectToSearch, String searchText, Integer minUiTextLength, Integer byUiTextLength, ResultCallback4<ReflectionResult<String>> resultCallback) {
		// No checks happen here; searchOne's own null and empty guards apply inside the
		// SafeCallable submitted to TaskExecutor with resultCallback.
		TaskExecutor.getInstance().submit(new SafeCallable<>(() -> searchOne(adObjectType, objectToSearch, searchText, false, minUiTextLength, byUiTextLength)), resultCallback);
	}

	public static ReflectionResult<String> searchOne(AdObjectType adObjectType, Object objectToSearch, String searchText, boolean returnMoreThanOneResult, Integer minUiTextLength, Integer byUiTextLength) {
		if (objectToSearch == null) {
			return null;
		}
		if (TextUtils.isEmpty(searchText)) {
			return null;
		}

		// A cache hit returns an empty field-path string; the path comes from the cache entry and
		// the last argument is the number of fields cached for this type.
		if (cache.isCached(adObjectType)) {
			CachedResult cacheEntry = FieldSearch.findInObject(adObjectType, String.class, objectToSearch, cache, searchText, false);
			if (cacheEntry.isFound()) {
				String foundText = (String) cacheEntry.getValue();
				return new ReflectionResult<>(foundText, "", cacheEntry.getPath(), cache.getFields(adObjectType).size());
			}
		}

		// The root is marked visited up front so a field pointing back to it is not walked again.
		VisitedSet<Object> visited = new VisitedSet<>(2000);
		visited.add(objectToSearch);
		Set<ReflectionResult<String>> values;
		try {
			// Defaults when null: minimum text length is the search text length and byUiTextLength
			// is 50; depthLimit is 10, the walk starts at tag 0 and stops at 1 result.
			values = collectMatches(objectToSearch, searchText.toLowerCase(Locale.US),false, visited, new CachedFieldPath<>(), new HashSet<>(), "",
					minUiTextLength != null ? minUiTextLength : searchText.length(),
					byUiTextLength != null ? byUiTextLength : 50,
					10, 0, 1);
		} catch (IllegalAccessException e) {
			return null;
		} finally {
			// Cleared in finally so the visited objects are released whether the walk returns or
			// throws.
			visited.clear();
		}
		if (values.isEmpty()) {
			return null;
		}

		// With maxResults 1 the walk returns at its first match, so this is that match; its field
		// path is cached for adObjectType.
		ReflectionResult<String> result = values.iterator().next();
		cache.cacheFields(adObjectType, result.getCachedFields());
		return result;
	}

	public static Set<ReflectionResult<String>> searchAll(AdObjectType adObjectType, Object objectToSearch, String searchText, Integer minUiTextLength, Integer byUiTextLength) {
		if (objectToSearch == null) {
			return new HashSet<>();
		}
		if (TextUtils.isEmpty(searchText)) {
			return new HashSet<>();
		}

		if (cache.isCached(adObjectType)) {
			CachedResult cacheEntry = FieldSearch.findInObject(adObjectType, String.class, objectToSearch, cache, searchText, false);
			if (cacheEntry.isFound()) {
				String foundText = (String) cacheEntry.getValue();
				final Set<ReflectionResult<String>> result = new HashSet<>();
				result.add(new ReflectionResult<>(foundText, "", cacheEntry.getPath(), cache.getFields(adObjectType).size()));
				return result;
			}
		}

		// Unlike searchOne, the root is not added to visited before the walk.
		VisitedSet<Object> visited = new VisitedSet<>(2000);
		Set<ReflectionResult<String>> values;
		try {
			// Same defaults as searchOne but collects up to 1000 matches.
			values = collectMatches(objectToSearch, searchText.toLowerCase(Locale.US), false, visited, new CachedFieldPath<>(), new HashSet<>(), "",
					minUiTextLength != null ? minUiTextLength : searchText.length(),
					byUiTextLength != null ? byUiTextLength : 50,
					10, 0, 1000);
		} catch (IllegalAccessException e) {
			return new HashSet<>();
		} finally {
			visited.clear();
		}
		if (values.isEmpty()) {
			return values;
		}
		// Only a single, unambiguous hit is cached; several hits leave the cache for this type
		// unchanged.
		if (values.size() == 1) {
			cache.cacheFields(adObjectType, values.iterator().next().getCachedFields());
		}
		return values;
	}

	/**
	 * Recursive worker shared by all searches. tag counts recursion levels from 0 and rises by one
	 * per nested object; byUiTextLength caps it. Matches go into the shared results set, and each
	 * recursive call gets acc extended by "." and the field name, so a field two levels down reads
	 * ".a.b". Each exit through the guards or the end of the loop pops one path entry, balancing
	 * the push the caller made before recursing. Returns the same results set it was given.
	 */
	public static Set<ReflectionResult<String>> collectMatches(Object target, String searchTextLower, boolean matchJsonAssembled, VisitedSet<Object> visited, CachedFieldPath<CachedField> path, HashSet<ReflectionResult<String>> results, String acc, int minUiTextLength, int byUiTextLength, int depthLimit, int tag, int maxResults) throws IllegalAccessException {
		// With the default byUiTextLength of 50, a call at tag 51 returns here; removing the
		// target from visited lets another route reach it again.
		if (tag > byUiTextLength) {
			visited.remove(target);
			path.pop();
			return results;
		}
		// Stops once the shared results set has grown past maxResults.
		if (results.size() > maxResults) {
			path.pop();
			return results;
		}
		if (null == target) {
			path.pop();
			return results;
		}
		if (target.getClass().getPackage() != null &&
				(target.getClass().getPackage().getName().startsWith("com.appharbr") || target.getClass().getPackage().getName().startsWith("p.haeg.w"))) {
			//ignore our objects
			path.pop();
			return results;
		}
		// Fields come from FieldReader, filtered by fieldFilter(tag) and bounded by depthLimit; an
		// object with none ends its branch here.
		Field[] fields = FieldReader.getFields(target, false, FieldReader.fieldFilter(tag), depthLimit);
		if (fields.length < 1) {
			path.pop();
			return results;
		}
		for (Field field : fields) {
			Object fieldValue = FieldReader.readField(target, field);
			if (null == fieldValue) {
				//ignore null fields
				continue;
			}
			try {

				// Values whose class isSameClass equates with String are passed over here, as are
				// skippable values and objects already visited; the visited check keeps cyclic
				// references from being walked again.
				if (ClassAvailability.isSameClass(fieldValue.getClass(), String.class)) {
					continue;
				} else if (FieldReader.isSkippable(fieldValue) || visited.contains(fieldValue)) {
					continue;
				} else if (fieldValue instanceof Proxy) {
					// For a dynamic proxy the walk continues into its invocation handler, recorded
					// as a PROXY step.
					InvocationHandler invocationHandler = Proxy.getInvocationHandler(fieldValue);

					path.push(new CachedField(field, PROXY));
					Set<ReflectionResult<String>> result = collectMatches(invocationHandler, searchTextLower, matchJsonAssembled, visited, path, results,
							acc + "." + field.getName(), minUiTextLength, byUiTextLength, depthLimit, tag + 1, maxResults);
					// A recursive call that filled results to maxResults ends this level at once,
					// passing the set upward.
					if (result.size() >= maxResults) {
						return result;
					}
					continue;
				} else if (fieldValue instanceof Collection) {
					Collection<?> col = ((Collection<?>) fieldValue);
					if (col.isEmpty()) {
						continue;
					}
					if (!path.isEmpty()) {
						if (path.lastElement().getType() == COLLECTION && path.lastElement().getField().equals(field)) {
							//to prevent self-nesting
							continue;
						}
					}
					// String elements are matched directly: the lowercased text must contain
					// searchTextLower and be at least minUiTextLength long, e.g. "Install now"
					// matches "install" with minimum 7. Other non-null elements are walked as
					// objects, with the collection marked visited.
					for (Object element : ((Collection<?>) fieldValue)) {
						if (element instanceof String) {
							String text = (String) element;
							if (text.length() >= minUiTextLength && text.toLowerCase(Locale.US).contains(searchTextLower)) {
								path.push(new CachedField(field, COLLECTION));
								String fieldPath = acc + "." + field.getName();
								results.add(new ReflectionResult<>(text, fieldPath, path, fieldValue, tag));

								if (results.size() >= maxResults) {
									return results;
								}
							}
						} else if (element != null) {
							visited.add(fieldValue);
							path.push(new CachedField(field, COLLECTION));

							Set<ReflectionResult<String>> result = collectMatches(element, searchTextLower, matchJsonAssembled, visited, path, results, acc + "." + field.getName(), minUiTextLength, byUiTextLength, depthLimit, tag + 1, maxResults);
							if (result.size() >= maxResults) {
								return result;
							}
						}
					}
					continue;
				} else if (fieldValue instanceof Map) {
					if (!path.isEmpty()) {
						if ((path.lastElement().getType() == MAP_KEY || path.lastElement().getType() == MAP_VALUE) && path.lastElement().getField().equals(field)) {
							//to prevent self-nesting
							continue;
						}
					}
					try {
						// An entry with a null key is skipped whole, its value included. A
						// non-String value is first matched by its toString text and is walked as
						// an object only when that text does not match.
						for (Map.Entry<?, ?> e : ((Map<?, ?>) fieldValue).entrySet()) {
							if (e.getKey() instanceof String) {
								String text = (String) e.getKey();
								if (text.length() >= minUiTextLength && text.toLowerCase(Locale.US).contains(searchTextLower)) {
									path.push(new CachedField(field, MAP_KEY));
									String fieldPath = acc + "." + field.getName();
									results.add(new ReflectionResult<>(text, fieldPath, path, fieldValue, tag));
									if (results.size() >= maxResults) {
										return results;
									}
								}
							} else if (e.getKey() != null) {
								visited.add(fieldValue);

								path.push(new CachedField(field, MAP_KEY));
								Set<ReflectionResult<String>> result = collectMatches(e.getKey(), searchTextLower, matchJsonAssembled, visited, path, results, acc + "." + field.getName(), minUiTextLength, byUiTextLength, depthLimit, tag + 1, maxResults);
								if (result.size() >= maxResults) {
									return result;
								}
							} else {
								continue;
							}
							if (null == e.getValue()) {
								continue;
							}
							if (e.getValue() instanceof String) {
								String text = (String) e.getValue();
								if (text.length() >= minUiTextLength && text.toLowerCase(Locale.US).contains(searchTextLower)) {
									path.push(new CachedField(field, MAP_VALUE));
									String fieldPath = acc + "." + field.getName();
									results.add(new ReflectionResult<>(text, fieldPath, path, fieldValue, tag));
									if (results.size() >= maxResults) {
										return results;
									}
								}
							} else {
								String text = e.getValue().toString();

								if (text.length() >= minUiTextLength && text.toLowerCase(Locale.US).contains(searchTextLower)) {
									path.push(new CachedField(field, MAP_VALUE));
									String fieldPath = acc + "." + field.getName();
									results.add(new ReflectionResult<>(text, fieldPath, path, fieldValue, tag));
									if (results.size() >= maxResults) {
										return results;
									}
								} else {
									visited.add(fieldValue);
									path.push(new CachedField(field, MAP_VALUE));
									Set<ReflectionResult<String>> result = collectMatches(e.getValue(), searchTextLower, matchJsonAssembled, visited, path, results, acc + "." + field.getName(), minUiTextLength, byUiTextLength, depthLimit, tag + 1, maxResults);
									if (result.size() >= maxResults) {
										return result;
									}
								}
							}

						}
						continue;
					} catch (ConcurrentModificationException e) {
						Logger2.log(e);
					}
				} else if (fieldValue instanceof Object[]) {
					Object[] arr = (Object[]) fieldValue;
					if (arr.length < 1) {
						continue;
					}
					if (!path.isEmpty()) {
						if (path.lastElement().getType() == OBJECT_ARRAY && path.lastElement().getField().equals(field)) {
							//to prevent self-nesting
							continue;
						}
					}
					// Handled like collections: String elements are matched, other elements are
					// walked with the array marked visited.
					for (Object element : arr) {
						if (element instanceof String) {
							String text = (String) element;
							if (text.length() >= minUiTextLength && text.toLowerCase(Locale.US).contains(searchTextLower)) {
								path.push(new CachedField(field, OBJECT_ARRAY));
								String fieldPath = acc + "." + field.getName();
								results.add(new ReflectionResult<>(text, fieldPath, path, fieldValue, tag));

								if (results.size() >= maxResults) {
									return results;
								}
							}
						} else if (element != null) {
							visited.add(fieldValue);
							path.push(new CachedField(field, OBJECT_ARRAY));
							Set<ReflectionResult<String>> result = collectMatches(element, searchTextLower, matchJsonAssembled, visited, path, results, acc + "." + field.getName(), minUiTextLength, byUiTextLength, depthLimit, tag + 1, maxResults);
							if (result.size() >= maxResults) {
								return result;
							}
						}
					}
					continue;
				} else if (fieldValue instanceof JSONObject) {
					// Strings gathered from the JSON object by JsonUtils are only matched, never
					// walked; each result records the owning target rather than the JSON object.
					Set<String> jsonAssembled = JsonUtils.collectStrings((JSONObject) fieldValue);
					for (String text : jsonAssembled) {
						if (text.length() >= minUiTextLength && text.toLowerCase(Locale.US).contains(searchTextLower)) {
							path.push(new CachedField(field, REGULAR));
							String fieldPath = acc + "." + field.getName();
							results.add(new ReflectionResult<>(text, fieldPath, path, target, tag));
							if (results.size() >= maxResults) {
								return results;
							}
						}
					}
					continue;
				} else if (fieldValue instanceof WeakReference) {
					// A String referent is matched first; if it is too short or does not match,
					// continue skips the recursion below for this field.
					if (((WeakReference<?>) fieldValue).get() instanceof String) {
						String text = (String) ((WeakReference<?>) fieldValue).get();
						if (text.length() < minUiTextLength)
							continue;

						if (!text.toLowerCase(Locale.US).contains(searchTextLower))
							continue;

						path.push(new CachedField(field, WEAKREFERENCE));
						String fieldPath = acc + "." + field.getName();
						results.add(new ReflectionResult<>(text, fieldPath, path, target, tag));
						if (results.size() >= maxResults) {
							return results;
						}
					}

					// The referent is walked only while the next level stays below byUiTextLength,
					// one level stricter than the entry check; a cleared reference passes null,
					// which the null guard ends.
					if ((tag + 1) < byUiTextLength) {
						path.push(new CachedField(field, WEAKREFERENCE));
						Set<ReflectionResult<String>> result = collectMatches(((WeakReference<?>) fieldValue).get(), searchTextLower, matchJsonAssembled, visited, path, results, acc + "." + field.getName(), minUiTextLength, byUiTextLength, depthLimit, tag + 1, maxResults);
						if (result.size() >= maxResults) {
							return result;
						}
					}
					continue;
				} else if (fieldValue instanceof AtomicReference) {
					// Handled exactly like WeakReference, with ATOMICREFERENCE path steps.
					if (((AtomicReference<?>) fieldValue).get() instanceof String) {
						String text = (String) ((AtomicReference<?>) fieldValue).get();
						if (text.length() < minUiTextLength)
							continue;

						if (!text.toLowerCase(Locale.US).contains(searchTextLower))
							continue;

						path.push(new CachedField(field, ATOMICREFERENCE));
						String fieldPath = acc + "." + field.getName();
						results.add(new ReflectionResult<>(text, fieldPath, path, target, tag));
						if (results.size() >= maxResults) {
							return results;
						}
					}

					if ((tag + 1) < byUiTextLength) {
						path.push(new CachedField(field, ATOMICREFERENCE));
						Set<ReflectionResult<String>> result = collectMatches(((AtomicReference<?>) fieldValue).get(), searchTextLower, matchJsonAssembled, visited, path, results, acc + "." + field.getName(), minUiTextLength, byUiTextLength, depthLimit, tag + 1, maxResults);
						if (result.size() >= maxResults) {
							return result;
						}
					}
					continue;
				} else if (fieldValue instanceof String) {
					String text = (String) fieldValue;
					if (text.length() >= minUiTextLength) {
						if (text.toLowerCase(Locale.US).contains(searchTextLower)) {
							path.push(new CachedField(field, REGULAR));
							String fieldPath = acc + "." + field.getName();
							results.add(new ReflectionResult<>(text, fieldPath, path, target, tag));
							if (results.size() >= maxResults) {
								return results;
							}
						}
					}
					continue;
				}
				// Every caller in this class passes false; when true, any other value whose
				// toString contains the needle becomes a result, and the value is still walked
				// afterwards.
				if (matchJsonAssembled && fieldValue.toString().contains(searchTextLower)) {
					path.push(new CachedField(field, REGULAR));
					String text = fieldValue.toString();
					String fieldPath = acc + "." + field.getName();
					results.add(new ReflectionResult<>(text, fieldPath, path, target, tag));
					if (results.size() >= maxResults) {
						return results;
					}
				}

				// Marked visited before recursing so reaching the same object again through
				// another field is skipped.
				visited.add(fieldValue);
				path.push(new CachedField(field, REGULAR));
				Set<ReflectionResult<String>> result = collectMatches(fieldValue, searchTextLower, matchJsonAssembled, visited, path, results, acc + "." + field.getName(), minUiTextLength, byUiTextLength, depthLimit, tag + 1, maxResults);
				if (result.size() >= maxResults) {
					return result;
				}
			} catch (Exception | OutOfMemoryError e) {
				Logger2.log(e);
			}
		}
		// Pops the entry the caller pushed for this level before returning.
		path.pop();
		return results;
	}

	/**
	 * Collects all texts in the object that contain the given label, without using the cache.
	 */
	public static Set<ReflectionResult<String>> searchDeep(final Object resultObject, final String searchLable, final Integer byUiTextLength) {
		// Same walk as searchAll, up to 1000 matches, but the cache is neither read nor written,
		// the root is not marked visited and the minimum length is the label length.
		if (resultObject != null && !TextUtils.isEmpty(searchLable)) {
			Set<ReflectionResult<String>> results;
			final VisitedSet<Object> visited = new VisitedSet<>(2000);
			try {
				results = collectMatches(resultObject, searchLable.toLowerCase(Locale.US),false, visited, new CachedFieldPath<>(), new HashSet<>(), "",
						searchLable.length(),
						byUiTextLength != null ? byUiTextLength : 50,
						10, 0, 1000);
			} catch (IllegalAccessException e) {
				return new HashSet<>();
			} finally {
				visited.clear();
			}
			return results;
		}
		return new HashSet<>();
	}

	public static String readStaticField(Class<?> resultObject, String value) {
		try {
			// getField finds only public fields, inherited ones included; a missing name, a
			// non-String value or an instance field, for which get(null) throws, is logged and
			// yields null.
			final Field field = resultObject.getField(value);
			field.setAccessible(true);
			return (String) field.get(null);
		} catch (Exception ex) {
			Logger2.log(ex);
		}
		return null;
	}

	/**
	 * The body is empty; calling it forces class initialization, which builds the static cache.
	 */
	public static void init() {
	}
}
