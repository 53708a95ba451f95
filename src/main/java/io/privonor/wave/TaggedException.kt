/*
 * An exception that carries a tag; the message and the tag both default to TAG.
 */
package io.privonor.wave

internal open class TaggedException(
    msg: String = TAG,
    e: Throwable? = null,
    val tag: String = TAG
) : Exception(msg, e){

    /**
     * Without a cause, the second part reads "null".
     */
    override fun getLocalizedMessage(): String =
        buildString {
            append("Error Message: $message \n")
            append(cause?.message)
        }

    companion object {
        const val TAG = "PrivonorException"
    }
}
