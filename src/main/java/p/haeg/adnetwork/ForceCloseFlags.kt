package p.haeg.adnetwork

import java.util.concurrent.atomic.AtomicBoolean

/** Set while a force close of a full-screen ad waits to be checked. */
object ForceCloseFlags {
    private val active = AtomicBoolean(false)

    fun isActive(): Boolean = active.get()

    fun setActive(value: Boolean) = active.set(value)
}
