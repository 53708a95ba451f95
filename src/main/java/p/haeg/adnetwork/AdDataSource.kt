package p.haeg.adnetwork

import java.lang.ref.WeakReference

/**
 * Source from which ad data can be fetched.
 */
interface AdDataSource<T> {
    fun fetchData(adView: WeakReference<T>)
    fun getData(): Any?
    fun clear()
}
