package p.haeg.adnetwork

/** The abnormal-ad store's in-memory copies, cleared so that a validation reads the tables themselves. */
object ValidationCache {
    fun clear() {
        AbNormalAdStore.getInstance().aggregatedAds.clear()
        AbNormalAdStore.getInstance().guuidByImpId.clear()
    }
}
