/*
 * Each invoke builds a DeviceInfo around ServiceContainer's application object.
 */
package io.privonor.wave

// Dependencies: Application Context
internal object DeviceInfoFactory : () -> DeviceInfo {
    override fun invoke(): DeviceInfo {
        return DeviceInfo(ServiceContainer.application)
    }
}
