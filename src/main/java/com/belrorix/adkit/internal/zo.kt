package com.belrorix.adkit.internal

import java.util.concurrent.ConcurrentHashMap

/** The metrics: counts each event (AE) under the namespace that Bo started it with. */
class zo {
    internal val counts = ConcurrentHashMap<String, Int>()

    @Volatile
    internal var namespace: String? = null

    fun a(event: AE) {
        namespace?.also { counts.merge("$it.${event.name.lowercase()}", 1, Int::plus) }
    }
}
