package p.haeg.adnetwork

import android.view.ViewGroup

/** Banner views the SDK watches. */
class BannerHelper {
    companion object {
        /** Stops watching the banner view for new ads added to it. */
        @JvmStatic
        fun release(ad: Any) {
            (ad as? ViewGroup)?.setOnHierarchyChangeListener(null)
        }
    }
}
