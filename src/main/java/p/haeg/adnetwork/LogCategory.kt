package p.haeg.adnetwork

/** Marks of the test log's results. */
enum class LogCategory(private val mark: String) {
    CHECKBOX("[V] ");

    fun prefix(): String = mark
}
