/*
 * Picks, from a list of sized media files, the one whose shape and size best match the device
 * screen. pickBestMediaFile sorts a copy with MediaComparator, which ranks each file by one
 * distance score, and returns the lowest score, or null for an empty list.
 */
package io.privonor.wave

import java.util.Collections
import kotlin.math.abs

internal class MediaFileSelector(private val deviceUtil: DeviceInfoProvider2) {

    fun pickBestMediaFile(mediaFiles: List<VastParser2.Sized>): VastParser2.Sized? {
        // Sorting a copy leaves the caller's list untouched, and the stable sort keeps input order
        // among equal scores.
        val mediaCopy = ArrayList(mediaFiles)
        val deviceSize = deviceUtil.getScreenSize()

        Collections.sort(mediaCopy, MediaComparator(deviceSize))
        return mediaCopy.firstOrNull()
    }

    private class MediaComparator(private val deviceSize: AdParameters) : Comparator<VastParser2.Sized> {

        private val deviceAspectRatio: Double = deviceSize.aspectRatio()

        override fun compare(o1: VastParser2.Sized, o2: VastParser2.Sized): Int {
            return compareMedia(o1, o2)
        }

        // aspect ratio difference dominates, size differences break ties
        private fun distanceTo(d1: VastParser2.Sized): Double {
            // The factor 1e9 turns even a 0.001 ratio gap into 1,000,000, which outweighs typical
            // pixel gaps.
            return (abs(getAspectRatio(d1) - deviceAspectRatio) * 1_000_000_000) +
                    abs(d1.size.width - deviceSize.width) +
                    abs(d1.size.height - deviceSize.height)
        }

        private fun getAspectRatio(d1: VastParser2.Sized): Double {
            return d1.size.aspectRatio()
        }

        fun compareMedia(first: VastParser2.Sized, second: VastParser2.Sized): Int {
            return distanceTo(first).compareTo(distanceTo(second))
        }

    }
}
