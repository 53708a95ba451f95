package p.haeg.adnetwork

internal interface ViewSizeProvider {
    fun getWidth(): Int
    fun getHeight(): Int
    fun getPosition(): Int
}
