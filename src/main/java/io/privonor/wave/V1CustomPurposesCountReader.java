package io.privonor.wave;

/**
 * Reads the number of custom purposes of a TCF v1 {@link ConsentString}.
 */
class V1CustomPurposesCountReader implements TcfV1Keys.ValueReader {

    @Override
    public Object apply(Object t) {
        return readV1CustomPurposeCount((ConsentString) t);
    }

    /**
     * TCF V1: Read from {@link TcfV1Keys#V1_PPC_NUMBER_CUSTOM_PURPOSES}
     */
    public Integer readV1CustomPurposeCount(ConsentString str) {

        // 0-255
        int purposeCount = Byte.toUnsignedInt(str.readByte(TcfV1Keys.V1_PPC_NUMBER_CUSTOM_PURPOSES.read(str)));
        return purposeCount;
    }

    @Override
    public boolean isOptional() {
        return true;
    }
}
