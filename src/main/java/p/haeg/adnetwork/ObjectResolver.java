/*
 * Collects URL strings reachable from an object graph. It reads fields by reflection, depth by
 * depth, through proxies, small collections and maps, string arrays, JSON objects, image and video
 * views, and weakly held strings. extractUrls sets up a bounded visited set shared across the
 * whole recursion and clears it when done. Failures are absorbed at each field, so a partial
 * result is still returned.
 */
package p.haeg.adnetwork;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ObjectResolver {

	public static void extractUrlsAsync(Object obj, Integer depth, ResultCallback4<Set<String>> callback) {
		// Runs the extraction on TaskExecutor inside a SafeCallable and delivers the set to the
		// callback.
		TaskExecutor.getInstance().submit(new SafeCallable<>(() -> extractUrls(obj, depth)), callback);
	}

	/**
	 * A null depth fails when it is unboxed for collectUrls. That happens inside the try block, so
	 * the caller gets an empty set.
	 */
	public static Set<String> extractUrls(Object obj, Integer depth) {
		if (obj == null) {
			return new HashSet<>();
		}
		// Objects already walked, capped at 2000 with the oldest evicted, so in very large graphs
		// an old object may be walked again.
		VisitedSet<Object> visitedSet = new VisitedSet<>(2000);
		try {
			return collectUrls(obj, visitedSet, new HashSet<>(), 0, depth);
		} catch (Exception e) {
			return new HashSet<>();
		} finally {
			visitedSet.clear();
		}
	}


	// Walks the fields of obj recursively, up to maxDepth, and collects URL strings
	public static Set<String> collectUrls(Object obj, VisitedSet<Object> visitedSet, HashSet<String> urlSet, int currentDepth, int maxDepth) {
		// The root is depth 0. Example with maxDepth 2: the fields of the root, its children and
		// its grandchildren are read, but nothing deeper.
		if (currentDepth > maxDepth) return urlSet;
		// The field filter depends on the current depth.
		Field[] declaredFields = FieldReader.getFields(obj, false, FieldReader.getFilter(currentDepth));
		if (declaredFields.length < 1) return urlSet;

		for (Field field : declaredFields) {
			try {
				Object fieldValue = FieldReader.readField(obj, field);
				if (fieldValue == null) continue;

				if (fieldValue instanceof URI) {
					urlSet.add(((URI) fieldValue).toString());
					continue;
				}
				Class<?> fieldClass = fieldValue.getClass();

				// Plain strings, values that FieldReader marks as skippable, and objects already
				// visited are not descended into.
				if (ClassAvailability.isSameClass(fieldClass, String.class)
						|| FieldReader.isSkippable(fieldValue)
						|| visitedSet.contains(fieldValue)) continue;

				if (fieldValue instanceof String) {
					if (URLUtil.isValidUrl((String) fieldValue)) {
						urlSet.add((String) fieldValue);
						continue;
					} else {
						urlSet.addAll(ClassAvailability.getUrlCandidates((String) fieldValue));
					}
				}

				if (fieldValue instanceof Proxy) {
					collectUrls(
							Proxy.getInvocationHandler(fieldValue),
							visitedSet,
							urlSet,
							currentDepth + 1,
							maxDepth
					);
				} else if (fieldValue instanceof Collection) {
					Collection<?> collection = (Collection<?>) fieldValue;
					// Collections of more than 30 elements are only marked visited, not walked;
					// the same limit applies to maps and string arrays below.
					if (collection.size() > 30) {
						visitedSet.add(fieldValue);
					} else {
						for (Object collectionItem : collection) {
							if (collectionItem == null) continue;
							// The collection is marked visited before its items are walked, so a
							// self-reference does not loop.
							visitedSet.add(fieldValue);
							collectUrls(
									collectionItem,
									visitedSet,
									urlSet,
									currentDepth + 1,
									maxDepth
							);
						}
					}
				} else if (fieldValue instanceof Map) {
					try {

						Map<?, ?> map = (Map<?, ?>) fieldValue;
						if (map.size() > 30) {
							visitedSet.add(fieldValue);
						} else {
							for (Map.Entry<?, ?> mapEntry : map.entrySet()) {
								if (mapEntry.getKey() == null || mapEntry.getValue() == null)
									continue;
								visitedSet.add(fieldValue);
								collectUrls(
										mapEntry.getKey(),
										visitedSet,
										urlSet,
										currentDepth + 1,
										maxDepth
								);
								collectUrls(
										mapEntry.getValue(),
										visitedSet,
										urlSet,
										currentDepth + 1,
										maxDepth
								);
							}
						}
					} catch (ConcurrentModificationException ignored) {
						Logger2.ignoreException(ignored);
						// fall back to walking the map object's own fields
						visitedSet.add(fieldValue);
						collectUrls(
								fieldValue,
								visitedSet,
								urlSet,
								currentDepth + 1,
								maxDepth
						);
					}
				} else if (fieldValue instanceof String[]) {
					if (((String[]) fieldValue).length > 30) {
						visitedSet.add(fieldValue);
					} else {
						for (String str : (String[]) fieldValue) {
							if (URLUtil.isValidUrl(str)) {
								urlSet.add(str);
							} else if (!TextUtils.isEmpty(str)) {
								urlSet.addAll(ClassAvailability.getUrlCandidates(str));
							}
						}
					}
				} else if (fieldValue instanceof JSONObject) {
					// Each string from the JSON is kept whole if it is a valid URL; otherwise URL
					// candidates are extracted from it.
					for (String str : JsonUtils.collectStrings((JSONObject) fieldValue)) {
						if (URLUtil.isValidUrl(str)) {
							urlSet.add(str);
						} else {
							urlSet.addAll(ClassAvailability.getUrlCandidates(str));
						}
					}
				} else if (fieldValue instanceof ImageView) {
					// The view's Uri is read by reflection from its private mUri field.
					Uri imageUri = getImageUri((ImageView) fieldValue);
					if (imageUri != null) {
						urlSet.add(imageUri.toString());
					}
				} else if (fieldValue instanceof VideoView) {
					Uri videoUri = getVideoUri((VideoView) fieldValue);
					if (videoUri != null) {
						urlSet.add(videoUri.toString());
					}
				} else if (fieldValue instanceof WeakReference && ((WeakReference) fieldValue).get() instanceof String) {
					String weakRefValue = (String) ((WeakReference) fieldValue).get();
					if (URLUtil.isValidUrl(weakRefValue)) {
						urlSet.add(weakRefValue);
					} else {
						urlSet.addAll(ClassAvailability.getUrlCandidates(weakRefValue));
					}
				} else {

					// Any other object is marked visited before the recursion, so cycles in the
					// graph end.
					visitedSet.add(fieldValue);
					collectUrls(
							fieldValue,
							visitedSet,
							urlSet,
							currentDepth + 1,
							maxDepth
					);
				}
			} catch (Exception ignored) {

			}
		}
		return urlSet;
	}

	public static Uri getVideoUri(VideoView videoView) {
		// If findField finds nothing, the exception escapes this method; inside collectUrls the
		// per-field catch absorbs it.
		Field mUriField = FieldReader.findField(VideoView.class, "mUri");
		mUriField.setAccessible(true);
		try {
			return (Uri) mUriField.get(videoView);
		} catch (IllegalAccessException ignored) {
			return null;
		}
	}

	public static Uri getImageUri(ImageView imageView) {
		Field mUriField = FieldReader.findField(ImageView.class, "mUri");
		mUriField.setAccessible(true);
		try {
			return (Uri) mUriField.get(imageView);
		} catch (IllegalAccessException ignored) {
			return null;
		}
	}
}
