package com.appharbr.sdk.utils;

/** How a cached reflection step reaches its next object. */
public enum CachedFieldType {
    REGULAR,
    COLLECTION,
    MAP_KEY,
    MAP_VALUE,
    OBJECT_ARRAY,
    PROXY,
    WEAKREFERENCE,
    ATOMICREFERENCE,
    CHILD_VIEW
}
