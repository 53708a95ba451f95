/*
 * Reads one field declared on the target's runtime class itself, not inherited, and returns it
 * only when it is an instance of the requested type; a missing field, denied access or other type
 * all give null.
 */
package o.haeg.unity;

import java.lang.reflect.Field;

public final class ReflectUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getFieldValue(Object target, String fieldName, Class<T> type) {
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(target);
            return type.isInstance(value) ? (T) value : null;
        } catch (IllegalAccessException | TypeNotPresentException | NoSuchFieldException ignored) { }
        return null;
    }

}
