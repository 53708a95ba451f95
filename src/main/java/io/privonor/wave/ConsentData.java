/*
 * Read-only access to decoded consent fields, each returned as an IntIterable of numbers;
 * ConsentStringParser.parse returns it.
 */
package io.privonor.wave;

/**
 * Represents the tcf that is included in a consent string.
 */
public interface ConsentData {

    IntIterable getVendorConsents();

    IntIterable getPurposeConsents();

    IntIterable getVendorLegitimateInterests();

    IntIterable getPurposeLegitimateInterests();

    IntIterable getPublisherRestrictions();

    IntIterable getSpecialFeatureOptIns();
}
