package com.appharbr.sdk.utils;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * One step of a cached reflection path: a field, named by its declaring class and name so that the path
 * can be stored, and how the next object is reached through it. A path read back from storage holds no
 * Field until the search meets the same field again and sets it.
 */
public class CachedField {
    private final String declaringClass;
    private final String name;
    private final CachedFieldType type;
    private transient Field field;

    public CachedField(Field field, CachedFieldType type) {
        this.declaringClass = field.getDeclaringClass().getName();
        this.name = field.getName();
        this.type = type;
        this.field = field;
    }

    public CachedFieldType getType() {
        return type;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    /** True once the Field itself is known, not only its names. */
    public boolean isFullyLoaded() {
        return field != null;
    }

    public boolean isSameField(Field other) {
        return other != null && name.equals(other.getName()) && declaringClass.equals(other.getDeclaringClass().getName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CachedField)) return false;
        CachedField that = (CachedField) o;
        return declaringClass.equals(that.declaringClass) && name.equals(that.name) && type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(declaringClass, name, type);
    }
}
