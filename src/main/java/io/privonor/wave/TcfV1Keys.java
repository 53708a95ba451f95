/*
 * The fields of the TCF consent strings (the IAB TCF v2 core and publisher segments and the v1.1
 * string), each with its bit offset in its segment and its width in bits. Fields whose place
 * depends on what comes before them (the parts of a vendor section, the publisher restrictions)
 * have no fixed offset (-1) and are read one after another through a BitCursor. A field whose width
 * is written in the string itself takes a ValueReader that reads that width.
 */
package io.privonor.wave;

public enum TcfV1Keys {
    CHAR(-1, 6),

    CORE_VERSION(0, 6),
    CORE_CREATED(6, 36),
    CORE_LAST_UPDATED(42, 36),
    CORE_CMP_ID(78, 12),
    CORE_CMP_VERSION(90, 12),
    CORE_CONSENT_SCREEN(102, 6),
    CORE_CONSENT_LANGUAGE(108, 12),
    CORE_VENDOR_LIST_VERSION(120, 12),
    CORE_TCF_POLICY_VERSION(132, 6),
    CORE_IS_SERVICE_SPECIFIC(138, 1),
    CORE_USE_NON_STANDARD_STACKS(139, 1),
    CORE_SPECIAL_FEATURE_OPT_INS(140, 12),
    CORE_PURPOSES_CONSENT(152, 24),
    CORE_PURPOSES_LI_TRANSPARENCY(176, 24),
    CORE_PURPOSE_ONE_TREATMENT(200, 1),
    CORE_PUBLISHER_CC(201, 12),
    CORE_VENDOR_MAX_VENDOR_ID(213, 16),
    CORE_VENDOR_IS_RANGE_ENCODING(229, 1),

    NUM_ENTRIES(-1, 12),
    IS_A_RANGE(-1, 1),
    START_OR_ONLY_VENDOR_ID(-1, 16),
    END_VENDOR_ID(-1, 16),
    CORE_NUM_PUB_RESTRICTION(-1, 12),
    PUB_RESTRICTION_PURPOSE_ID(-1, 6),
    PUB_RESTRICTION_TYPE(-1, 2),

    // Publisher TC segment: segment type (3), purposes consent (24), purposes LI (24), then these.
    PPTC_NUM_CUSTOM_PURPOSES(51, 6),
    PPTC_CUSTOM_PURPOSES_CONSENT(57, new CustomPurposesCountReader()),

    V1_VERSION(0, 6),
    V1_CREATED(6, 36),
    V1_LAST_UPDATED(42, 36),
    V1_CMP_ID(78, 12),
    V1_CMP_VERSION(90, 12),
    V1_CONSENT_SCREEN(102, 6),
    V1_CONSENT_LANGUAGE(108, 12),
    V1_VENDOR_LIST_VERSION(120, 12),
    V1_PURPOSES_ALLOW(132, 24),
    V1_VENDOR_DEFAULT_CONSENT(-1, 1),
    // Publisher purposes string of v1.1: its custom purposes count follows the standard purposes.
    V1_PPC_NUMBER_CUSTOM_PURPOSES(168, 6);

    /** Reads a value of a segment, such as the width of a field that the segment gives itself. */
    public interface ValueReader extends CodecUtils.ValueMapper {

        boolean isOptional();
    }

    private final int offset;

    private final int length;

    private final ValueReader lengthReader;

    TcfV1Keys(int offset, int length) {
        this.offset = offset;
        this.length = length;
        this.lengthReader = null;
    }

    TcfV1Keys(int offset, ValueReader lengthReader) {
        this.offset = offset;
        this.length = -1;
        this.lengthReader = lengthReader;
    }

    /** The width in bits; -1 for a field whose width the segment gives. */
    public int getLength() {
        return length;
    }

    public int getLength(BitStreamReader reader) {
        return lengthReader == null ? length : (Integer) lengthReader.apply(new ConsentString(reader));
    }

    public int getOffset(BitStreamReader reader) {
        return offset;
    }

    /** The bit offset of this field in the segment. */
    public int read(ConsentString str) {
        return getOffset(str.reader);
    }

    /** The value of this field in the segment, its bits read as one number. */
    public Integer readInt(ConsentString str) {
        return str.reader.reader.at(getOffset(str.reader)).read(getLength(str.reader));
    }
}
