/*
 * Each invoke builds a UserStore around ServiceContainer's application object.
 */
package io.privonor.wave

// Dependencies: Application Context
internal object UserStoreFactory : () -> UserStore {
    override fun invoke(): UserStore {
        return UserStore(ServiceContainer.application)
    }
}
