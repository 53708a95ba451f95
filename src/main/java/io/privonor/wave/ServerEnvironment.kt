/*
 * Picks the backend host the SDK talks to and lets other components follow the active choice.
 */
package io.privonor.wave

enum class ServerEnvironment(private val defaultUrl: String) {
    SANDBOX("https://sandbox.example"),
    SANDBOX2("https://sandbox2.example"),
    SANDBOX3("https://sandbox3.example"),
    PRODUCTION("https://production.example");

    /** The services' address; the system property [SERVER_PROPERTY] points the SDK at another host (a local stand-in). */
    val url: String get() = System.getProperty(SERVER_PROPERTY) ?: defaultUrl

    companion object {
        const val SERVER_PROPERTY = "io.privonor.wave.server"

        /**
         * Starts as PRODUCTION through a case-insensitive name lookup; only the companion can
         * reassign it.
         */
        var current = parseNamed("production")
            private set

        private val changeListeners = mutableSetOf<(ServerEnvironment) -> Unit>()

        /**
         * A new listener runs at once with the current value; adding the same lambda instance
         * again leaves the set unchanged.
         */
        fun addChangeListener(action: (ServerEnvironment) -> Unit) {
            changeListeners.add(action)
            action(current)
        }

        var isLockedByInit: Boolean = false
            private set

        fun lockInit() {
            isLockedByInit = true
        }

        /**
         * Matches names ignoring case; an unknown name throws NoSuchElementException.
         */
        private fun parseNamed(name: String): ServerEnvironment = ServerEnvironment.entries.first { it.name.equals(name, true) }
    }
}
