/*
 * Holds optional device override values, such as model, OS version, screen size, PPI, language,
 * carrier and a test-user flag. Each value is a property delegated to ValueDelegate. Getters with
 * a "2" suffix read the values back, and nothing in this object assigns them. hasDeviceData
 * answers from Counter rather than from these fields.
 */
package io.privonor.wave

object DeviceOverrides {
    private var customIP: String? by ValueDelegate()
    private var customDeviceModel: String? by ValueDelegate()
    private var customOSVersion: String? by ValueDelegate()
    private var customDeviceSize: AdParameters? by ValueDelegate()
    private var isTablet: Boolean? by ValueDelegate()
    private var customScreenPPI: Int? by ValueDelegate()
    private var customLanguage: String? by ValueDelegate()
    private var customCarrier: String? by ValueDelegate()
    private var testUser: Boolean? by ValueDelegate()

    fun getCustomDeviceModel2(): String? {
        return customDeviceModel
    }

    fun getCustomOSVersion2(): String? {
        return customOSVersion
    }

    fun getCustomDeviceSize2(): AdParameters? {
        return customDeviceSize
    }

    fun isTablet2(): Boolean? {
        return isTablet
    }

    fun getCustomScreenPPI2(): Int? {
        return customScreenPPI
    }

    fun getCustomLanguage2(): String? {
        return customLanguage
    }

    fun getCustomCarrier2(): String? {
        return customCarrier
    }

    fun getTestUser2(): Boolean? {
        return testUser
    }

    /**
     * Returns true for any positive Counter.getCount(), whether or not a field here holds a value.
     */
    fun hasDeviceData(): Boolean {
        return Counter.getCount() > 0
    }
}
