package io.privonor.wave

enum class ServerEnvironment(val url: String) {
    SANDBOX("https://sandbox.example"),
    SANDBOX2("https://sandbox2.example"),
    SANDBOX3("https://sandbox3.example"),
    PRODUCTION("https://production.example");

    companion object {
        var current = parseNamed("production")
            private set

        private val changeListeners = mutableSetOf<(ServerEnvironment) -> Unit>()

        fun addChangeListener(action: (ServerEnvironment) -> Unit) {
            changeListeners.add(action)
            action(current)
        }

        var isLockedByInit: Boolean = false
            private set

        fun lockInit() {
            isLockedByInit = true
        }

        private fun parseNamed(name: String): ServerEnvironment = ServerEnvironment.entries.first { it.name.equals(name, true) }
    }
}
