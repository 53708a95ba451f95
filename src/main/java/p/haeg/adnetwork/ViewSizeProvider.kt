/*
 * Supplies integer width, height and position values to its callers.
 */
package p.haeg.adnetwork

interface ViewSizeProvider {
    fun getWidth(): Int
    fun getHeight(): Int
    fun getPosition(): Int
}
