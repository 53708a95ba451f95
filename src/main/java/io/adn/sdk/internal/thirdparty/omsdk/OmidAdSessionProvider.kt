/*
 * Builds OM SDK native ad sessions. The configuration is chosen from the creative type. The
 * context is built from a fixed partner name and version, the OM SDK script read as text from the
 * storage repository's cached copy of a fixed URL with a fallback file name, and verification
 * resources converted from the caller's list. Verification entries that fail to convert are
 * dropped without failing the session. A failure reading the script or creating the session
 * propagates to the caller.
 */
package io.adn.sdk.internal.thirdparty.omsdk

import com.iab.omid.library.voodooio.adsession.AdSession
import com.iab.omid.library.voodooio.adsession.AdSessionConfiguration
import com.iab.omid.library.voodooio.adsession.AdSessionContext
import com.iab.omid.library.voodooio.adsession.CreativeType
import com.iab.omid.library.voodooio.adsession.ImpressionType
import com.iab.omid.library.voodooio.adsession.Owner
import com.iab.omid.library.voodooio.adsession.Partner
import com.iab.omid.library.voodooio.adsession.VerificationScriptResource
import io.adn.sdk.internal.domain.repository.StorageRepository
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource
import java.net.URL

private const val PARTNER_NAME = "ExamplePartner"
private const val FILE_URL = "https://framework.sdkcdn.example/omid/android/1.5.2/omsdk-v1.js"
private const val FALLBACK_FILE_NAME = "omsdk-v1.js"

internal class OmidAdSessionProvider(
    private val storageRepository: StorageRepository,
) {

    fun createNativeAdSession(
        creativeType: CreativeType,
        adMeasurementVerificationResources: List<AdMeasurementVerificationResource>,
    ): AdSession {
        return AdSession.createAdSession(
            createAdSessionConfiguration(creativeType),
            createAdSessionContext(
                partner = Partner.createPartner(PARTNER_NAME, "4.13.3"),
                omidJs = storageRepository.getCachedFile(FILE_URL, FALLBACK_FILE_NAME).readText(),
                verificationScripts = getVerificationScriptResources(adMeasurementVerificationResources),
            ),
        )
    }

    private fun createAdSessionContext(
        partner: Partner,
        omidJs: String,
        verificationScripts: List<VerificationScriptResource>,
    ): AdSessionContext {
        // No content URL and no custom reference data
        return AdSessionContext.createNativeAdSessionContext(partner, omidJs, verificationScripts, null, null)
    }

    /**
     * Impressions are counted at begin-to-render and owned by the native layer; the last argument,
     * false, is the isolate-verification-scripts flag.
     */
    private fun createAdSessionConfiguration(creativeType: CreativeType): AdSessionConfiguration {
        // Display creatives have no media events owner
        return AdSessionConfiguration.createAdSessionConfiguration(
            creativeType,
            ImpressionType.BEGIN_TO_RENDER,
            Owner.NATIVE,
            when (creativeType) {
                // Example: NATIVE_DISPLAY, as passed by NativeDisplayAdMeasurementController,
                // yields Owner.NONE, while any creative type not listed falls to else and yields
                // Owner.NATIVE.
                CreativeType.HTML_DISPLAY,
                CreativeType.NATIVE_DISPLAY,
                -> Owner.NONE
                else -> Owner.NATIVE
            },
            false,
        )
    }

    private fun getVerificationScriptResources(
        adMeasurementVerificationResources: List<AdMeasurementVerificationResource>,
    ): List<VerificationScriptResource> {
        // An entry whose URL string is malformed, or whose resource creation throws, becomes null
        // and is skipped. For example, three entries with one bad URL yield two resources.
        return adMeasurementVerificationResources.mapNotNull {
            runCatching {
                val verificationUrl = URL(it.verificationUrl)
                // Blank parameters, including whitespace-only ones, use the no-parameter form,
                // which also leaves out the vendor key.
                if (it.verificationParameters.isBlank()) {
                    VerificationScriptResource.createVerificationScriptResourceWithoutParameters(verificationUrl)
                } else {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        it.vendorKey,
                        verificationUrl,
                        it.verificationParameters,
                    )
                }
            }.getOrNull()
        }
    }
}
