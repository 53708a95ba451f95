/*
 * Each invoke builds an AppInfo around ServiceContainer's application object.
 */
package io.privonor.wave

internal object AppInfoFactory : () -> AppInfo {
    override fun invoke(): AppInfo {
        return AppInfo(ServiceContainer.application)
    }
}
