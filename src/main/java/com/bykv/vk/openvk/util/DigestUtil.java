/*
 * Computes uppercase hexadecimal MD5 digests of strings. One MessageDigest is built when the class
 * loads and is shared by all calls, with a class-level lock around each use.
 */
package com.bykv.vk.openvk.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    private static final MessageDigest MD5 = createDigest();
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private DigestUtil() {
    }

    private static MessageDigest createDigest() {
        MessageDigest messageDigest = null;

        try {
            // If the algorithm is unavailable, MD5 stays null and md5 returns an empty string for
            // every input.
            messageDigest = MessageDigest.getInstance("md5");

        return messageDigest;
        } catch (NoSuchAlgorithmException ignored) {
        }

        return messageDigest;
    }

    public static String md5(String text) {
        // Null or empty text also yields an empty string rather than a digest.
        if ((MD5 != null) && (!TextUtils.isEmpty(text))) {
            byte[] input = text.getBytes(Charset.forName("UTF-8"));
            byte[] hash;
            // A MessageDigest keeps internal state, so calls on the shared instance must not
            // overlap. digest also resets that state for the next call.
            synchronized (DigestUtil.class) {
                hash = MD5.digest(input);
            }
            return toHex(hash);
        }else {
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        if ((bytes != null) && (bytes.length != 0)) {
            char[] chars = new char[bytes.length << 1];
            int pos = 0;

            for (byte value : bytes) {
                // Masking maps a negative byte into 0 to 255. For example, -85 becomes 171, whose
                // high nibble 10 gives 'A' and low nibble 11 gives 'B'.
                int unsigned = value & 0xFF;
                chars[pos] = HEX_DIGITS[(unsigned >> 4)];
                chars[(pos + 1)] = HEX_DIGITS[(unsigned & 0xF)];
                pos += 2;
            }
            return new String(chars);
        }else {
            // Null or zero-length input returns null, unlike md5, which returns an empty string.
            return null;
        }
    }
}
