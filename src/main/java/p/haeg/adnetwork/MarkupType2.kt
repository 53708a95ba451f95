/*
 * Lists markup kinds with fixed integer ids, with UNKNOWN set apart at -1.
 */
package p.haeg.adnetwork

enum class MarkupType2(val typeId: Int) {
    UNKNOWN(-1),
    JSON(1),
    VAST(2),
    MRAID(3)
}
