/*
 * Reports a Pangle image mode only when the Pangle constants class is available and the mode is 5,
 * 15 or 50.
 */
package p.haeg.adnetwork

internal object PangleSupport {
    fun isPangleImageMode(imageMode: Int): Boolean {
        return ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdConstant") && (
                imageMode == 5 ||
                        imageMode == 15 ||
                        imageMode == 50)
    }
}
