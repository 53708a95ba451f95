package io.adn.sdk.internal.common.model

/**
 * Generic interface inherited by objects with a lifecycle (ads, view...)
 */
interface Destroyable {
    /**
     * Called by the object owner when it is destroyed. This allows proper resource cleanup when
     * the object is destroyed or when it is reused in a different context.
     */
    fun destroy()
}
