/*
 * Turns a JSON reader's scope stack into a path string that starts with "$". For example, stack
 * [3, 1] with names ["items", null] and indices [0, 2] gives "$.items[2]".
 */
package io.privonor.wave

internal object JsonPathBuilder {
    @JvmStatic
    fun buildPath(
        stackSize: Int,
        stack: IntArray,
        pathNames: Array<String?>,
        pathIndices: IntArray
    ): String {
        val result = StringBuilder("$")

        // Only the first stackSize entries are read, so a stackSize of 0 yields just "$"; scope
        // codes outside 1 to 5 add nothing.
        for (i in 0..<stackSize) {
            // Scopes 1 and 2 append the element index, scopes 3 to 5 the member name.
            when (stack[i]) {
                1, 2 -> result.append('[').append(
                    pathIndices[i]
                ).append(']')

                3, 4, 5 -> {
                    result.append('.')
                    // A null name still leaves the dot, giving for example "$." for a member whose
                    // name is not known yet.
                    pathNames[i]?.let { result.append(it) }
                }
            }
        }

        return result.toString()
    }
}
