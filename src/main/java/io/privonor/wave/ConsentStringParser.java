/*
 * Decodes a dot-separated consent string: the first segment is Base64-decoded into a bit reader,
 * its version field picks the TCF v1 or v2 decoder, and any later segments are decoded the same
 * way and passed to the v2 decoder. Options are collected into an EnumSet, where only LAZY affects
 * the result.
 */
package io.privonor.wave;

import java.util.EnumSet;

public abstract class ConsentStringParser {

    public static ConsentData parse(String consentString, InitMode... options) {
        final EnumSet<InitMode> modes = EnumSet.noneOf(InitMode.class);
        for (InitMode mode : options) {
            modes.add(mode);
        }

        // Regex split on literal dots; segments[0] always exists, even for an empty input string.
        String[] segments = consentString.split("\\.");

        final BitStreamReader coreSegmentReader = parseSegment(segments[0]);
        final byte version = coreSegmentReader.read6Bits(TcfV1Keys.CORE_VERSION);

        switch (version) {
            case 1:
                // Version 1 decoding uses only the core segment and ignores the options.
                return TcfV1ConsentData.decode(coreSegmentReader);
            case 2:
                TcfV2ConsentData data;

                if (segments.length > 1) {
                    BitStreamReader[] otherSegmentsReader = new BitStreamReader[segments.length - 1];
                    for (int i = 1; i < segments.length; i++) {
                        otherSegmentsReader[i - 1] = parseSegment(segments[i]);
                    }
                    data = TcfV2ConsentData.decode(coreSegmentReader, otherSegmentsReader);
                } else {
                    data = TcfV2ConsentData.decode(coreSegmentReader);
                }

                // Without LAZY, hashing forces all fields to be decoded now
                if (!modes.contains(InitMode.LAZY)) {
                    data.hashCode();
                }

                return data;
            default:
                // Any version other than 1 or 2 throws, including 0.
                throw new UnsupportedVersionException("Version " + version + "is unsupported yet");
        }
    }

    static BitStreamReader parseSegment(String segment) {
        byte[] bytes = CodecUtils.decodeBase64(segment);
        return new BitStreamReader(bytes);
    }
}
