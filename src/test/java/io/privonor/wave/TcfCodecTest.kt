/*
 * Round-trips consent strings: each is built with the model builder, decoded with
 * ConsentStringParser and compared with what went in, for version 2, version 1 and an empty
 * choice. The tests also check that truncated, empty and unsupported strings are refused. Lazy
 * decoding is expected to delay a decode error until the broken field is read. An id too large for
 * its field must fail already at build time.
 */
package io.privonor.wave

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TcfCodecTest {

    /**
     * Turns a decoded id set into a list so it can be compared with the expected lists.
     */
    private fun ids(values: IntIterable) = values.toList()

    /**
     * Header fields shared by every test. The language and country are read back in upper case.
     */
    private fun builder() = TcfModelFactory.newBuilder()
        .setCmpId(409).setConsentLanguage("fr").setPublisherCountryCode("de")

    @Test
    fun v2StringDecodesToTheChoiceItWasBuiltFrom() {
        // Ids 1 to 40 plus two far ones, 42 vendors in all.
        val vendors = (1..40) + listOf(300, 755)
        val string = builder().setVersion(2).setVendorListVersion(140).setTcfPolicyVersion(4)
            .addPurposeConsents(TcfUtils.fromCollection(listOf(1, 3, 10)))
            .addPurposeLegitimateInterests(TcfUtils.fromCollection(listOf(2, 7)))
            .addSpecialFeatureOptIns(TcfUtils.fromCollection(listOf(1)))
            .addVendorConsents(TcfUtils.fromCollection(vendors))
            .addVendorLegitimateInterests(TcfUtils.fromCollection(listOf(8, 9, 12)))
            .build()

        val data = ConsentStringParser.parse(string)
        assertEquals(listOf(1, 3, 10), ids(data.purposeConsents))
        assertEquals(listOf(2, 7), ids(data.purposeLegitimateInterests))
        assertEquals(listOf(1), ids(data.specialFeatureOptIns))
        // The consents come back from ranges, the legitimate interests from a bitfield
        assertEquals(vendors, ids(data.vendorConsents))
        assertEquals(listOf(8, 9, 12), ids(data.vendorLegitimateInterests))
        // The raw core segment, whose header fields are read one by one at their bit widths.
        val core = ConsentStringParser.parseSegment(string)
        assertEquals(2, core.read6Bits(TcfV1Keys.CORE_VERSION).toInt())
        assertEquals(409, core.read12Bits(TcfV1Keys.CORE_CMP_ID))
        assertEquals("FR", core.readString(TcfV1Keys.CORE_CONSENT_LANGUAGE))
        assertEquals("DE", core.readString(TcfV1Keys.CORE_PUBLISHER_CC))
    }

    @Test
    fun emptyChoiceDecodesToNothing() {
        // A builder given no version and no choices decodes to empty vendor and purpose lists.
        val data = ConsentStringParser.parse(builder().build())
        assertEquals(emptyList<Int>(), ids(data.vendorConsents) + ids(data.purposeConsents))
    }

    @Test
    fun v1StringKeepsItsPurposesAndVendors() {
        val vendors = (1..20) + listOf(200, 1000)
        val string = builder().setVersion(1)
            .addPurposeConsents(TcfUtils.fromCollection(listOf(1, 2, 5)))
            .addVendorConsents(TcfUtils.fromCollection(vendors))
            .build()

        val data = ConsentStringParser.parse(string)
        assertEquals(listOf(1, 2, 5), ids(data.purposeConsents))
        assertEquals(vendors, ids(data.vendorConsents))
        // No vendor legitimate interests were added to the version 1 string, and they decode to an
        // empty list.
        assertEquals(emptyList<Int>(), ids(data.vendorLegitimateInterests))
    }

    @Test
    fun malformedStringsAreRefused() {
        val string = builder().addVendorConsents(TcfUtils.fromCollection(listOf(5, 700))).build()
        // Cut to 36 characters, so the string ends partway through its fields.
        val truncated = string.substring(0, 36)

        assertThrows(DecodeException::class.java) { ConsentStringParser.parse(truncated) }
        assertThrows(DecodeException::class.java) { ConsentStringParser.parse("") }
        // This string is refused for its version, not as a decode failure.
        assertThrows(UnsupportedVersionException::class.java) { ConsentStringParser.parse("AAAAAA") }
        // LAZY decodes a field when it is read: the header of the truncated string still reads
        val lazy = ConsentStringParser.parse(truncated, InitMode.LAZY)
        assertEquals(emptyList<Int>(), ids(lazy.purposeConsents))
        assertThrows(DecodeException::class.java) { lazy.vendorConsents }
    }

    @Test
    fun idBeyondItsFieldIsRefused() {
        // Purpose 25 does not fit the purpose field, so build throws before any string is
        // produced.
        assertThrows(ValueOverflowException::class.java) {
            builder().addPurposeConsents(TcfUtils.fromCollection(listOf(25))).build()
        }
    }
}
