package io.privonor.wave;

import android.util.Base64;

import java.util.Arrays;

/**
 * Utility methods for encoder/decoders.
 */
public abstract class CodecUtils {
    /**
     * Encodes bytes as URL-safe base64 without padding and line breaks.
     */
    public static String encodeBase64(byte[] input) {

        return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Decodes URL-safe base64 without padding and line breaks.
     */
    public static byte[] decodeBase64(String input) {

        byte[] encoded = Base64.decode(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return encoded;
    }

    /**
     * Comparison of two objects without any null pointer exceptions.
     */
    public static boolean objectsEqual(Object a, Object b) {

        return a == b || (a != null && a.equals(b));
    }

    public static int hashAll(Object... objects) {

        return Arrays.hashCode(objects);
    }

    public static Object requireNonNull(Object key) {

        if (key == null)
            throw new NullPointerException();
        return key;
    }

    public interface ValueMapper {

        public Object apply(Object input);
    }
}
