package io.privonor.wave;

/**
 * Reads the number of custom purposes from a {@link ConsentString}.
 */
class CustomPurposesCountReader implements TcfV1Keys.ValueReader {

    @Override
    public Object apply(Object input) {
        return readCustomPurposeCount((ConsentString) input);
    }

    /**
     * TCF V1: Read from {@link TcfV1Keys#PPTC_NUM_CUSTOM_PURPOSES}
     */
    public Integer readCustomPurposeCount(ConsentString str) {

        int purposeCount = str.readByte(TcfV1Keys.PPTC_NUM_CUSTOM_PURPOSES.read(str));
        return purposeCount;
    }

    @Override
    public boolean isOptional() {
        return true;
    }
}
