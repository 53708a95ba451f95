/*
 * Reads the fields of the objects a reflection search walks through: the fields of an object's class and
 * its superclasses (framework classes left out), a field's value, and which values are not worth
 * descending into. A filter leaves out static and synthetic fields, and below the first level also the
 * fields of primitive type.
 */
package p.haeg.adnetwork;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class FieldReader {

    public interface FieldFilter {
        boolean accept(Field field);
    }

    private FieldReader() {
    }

    /** Sets the field of this name in the object's class or a superclass to null (drops what the object holds). */
    public static void clearField(Object object, String name) {
        for (Class<?> cls = object != null ? object.getClass() : null; cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                field.set(object, null);
                return;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                Logger2.log(e);
                return;
            }
        }
    }

    /** The field of this name declared by the class or a superclass, or null. */
    public static Field findField(Class<?> type, String name) {
        for (Class<?> cls = type; cls != null; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static FieldFilter fieldFilter(int depth) {
        return field -> !Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                && (depth == 0 || !field.getType().isPrimitive());
    }

    public static FieldFilter getFilter(int depth) {
        return fieldFilter(depth);
    }

    /** The fields of the object's class, and with withSuperclasses those of its superclasses too. */
    public static Field[] collectFields(Object object, boolean withSuperclasses, FieldFilter filter) {
        List<Field> fields = new ArrayList<>();
        if (object == null) return new Field[0];
        for (Class<?> type = object.getClass(); type != null && !isFrameworkClass(type); type = withSuperclasses ? type.getSuperclass() : null) {
            for (Field field : type.getDeclaredFields()) {
                if (filter == null || filter.accept(field)) fields.add(field);
            }
        }
        return fields.toArray(new Field[0]);
    }

    public static Field[] getFields(Object object, boolean withSuperclasses, FieldFilter filter) {
        return collectFields(object, withSuperclasses, filter);
    }

    public static Field[] getFields(Object object, boolean withSuperclasses, FieldFilter filter, int depthLimit) {
        return collectFields(object, withSuperclasses, filter);
    }

    /** All declared fields, static ones too when includeStatic. */
    public static Field[] getFields(Object object, boolean withSuperclasses, boolean includeStatic) {
        return collectFields(object, withSuperclasses, field -> includeStatic || !Modifier.isStatic(field.getModifiers()));
    }

    /** The field's value in the object, or null when it can't be read. */
    public static Object readField(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(Modifier.isStatic(field.getModifiers()) ? null : object);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    public static Object getValue(Object object, Field field) {
        return readField(object, field);
    }

    public static Object getFieldValue(Object object, Field field) {
        return readField(object, field);
    }

    /** Values not worth searching: nulls, boxed primitives, classes and enums (text is searched: the callers read it). */
    public static boolean isSkippable(Object value) {
        return value == null || value instanceof Number || value instanceof Boolean || value instanceof Character
                || value instanceof Class || value.getClass().isEnum();
    }

    public static boolean isPrimitiveLike(Object value) {
        return value instanceof Number || value instanceof Boolean || value instanceof Character || value instanceof CharSequence;
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("javax.") || name.startsWith("android.") || name.startsWith("kotlin.");
    }
}
