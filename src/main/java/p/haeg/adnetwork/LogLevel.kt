package p.haeg.adnetwork

/** Marks of the test log's lines. */
enum class LogLevel(private val prefix: String) {
    ERROR("[ERROR] ");

    fun getPrefix(): String = prefix
}
