/*
 * The restriction a publisher puts on a purpose for some vendors, in the order of its 2-bit value in
 * a TCF v2 string: 0 not allowed, 1 consent required, 2 legitimate interest required, 3 undefined.
 */
package io.privonor.wave;

public enum RestrictionType {
    NOT_ALLOWED,
    REQUIRE_CONSENT,
    REQUIRE_LEGITIMATE_INTEREST,
    UNDEFINED
}
