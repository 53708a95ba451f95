package io.privonor.wave;

/**
 * Reads the custom purposes consent from a {@link ConsentString}.
 */
class CustomPurposesConsentReader implements TcfV1Keys.ValueReader {

    @Override
    public boolean isOptional() {
        return true;
    }

    @Override
    public Object apply(Object input) {
        return readCustomPurposeConsent((ConsentString) input);
    }

    /**
     * TCF V1: Read from {@link TcfV1Keys#PPTC_CUSTOM_PURPOSES_CONSENT}
     */
    public Integer readCustomPurposeConsent(ConsentString str) {

        return TcfV1Keys.PPTC_CUSTOM_PURPOSES_CONSENT.readInt(str);
    }

}
