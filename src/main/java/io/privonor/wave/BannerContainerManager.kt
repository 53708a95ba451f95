/*
 * Keeps one FrameLayout per placement id and swaps banner views in and out of it. The layout is
 * either a PrivonorBannerLayout registered by the app or one created and added over the activity's
 * content. attachBanner gets or creates that layout, positions it, and replaces its children with
 * the sized banner view. showBanner and pauseBanner only toggle visibility, while removeBanner
 * drops the entry so the next attach starts over. Every public method reads and writes layouts
 * only inside a uiExecutor block.
 */
package io.privonor.wave

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.banner.PrivonorBannerSize
import io.privonor.wave.sdk.banner.ui.PrivonorBannerLayout
import io.privonor.wave.threading.uiExecutor

internal class BannerContainerManager {

    private val layouts = mutableMapOf<String, FrameLayout>()

    /**
     * The layout is cleared and hidden but not detached from its parent; a later attach for this
     * id creates a fresh layout.
     */
    fun removeBanner(placementId: String) {
        uiExecutor {
            layouts.remove(placementId)?.also { existingLayout ->
                (existingLayout as? ViewGroup)?.removeAllViews()
                existingLayout.setGone()
            }
        }
    }

    /**
     * Invisible rather than gone, so the layout keeps its space while paused.
     */
    fun pauseBanner(placementId: String) {
        uiExecutor {
            layouts[placementId]?.also { existingLayout ->
                existingLayout.setInvisible()
            }
        }
    }

    private fun createLayout(activity: Activity): FrameLayout = FrameLayout(activity).apply {
        setBackgroundColor(Color.TRANSPARENT)
        activity.addContentView(
            this, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    fun showBanner(placementId: String) {
        uiExecutor {
            layouts[placementId]?.also { existingLayout ->
                existingLayout.setVisible()
            }
        }
    }

    fun attachBanner(placementId: String, activity: Activity, view: View, config: PrivonorBannerConfig) {
        uiExecutor {
            // A layout is created only on the first attach for an id; later attaches reuse it,
            // even when they pass a different activity.
            val layout = layouts.getOrPut(placementId) {
                createLayout(activity)
            }
            // A registered PrivonorBannerLayout keeps the layout params the app gave it; only
            // created layouts get the configured gravity.
            if (layout !is PrivonorBannerLayout) {
                layout.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    config.bannerPosition.getGravity()
                )
            }
            // Clearing first ensures the layout holds only the newest banner view.
            layout.removeAllViews()
            layout.addViewToLayout(view, config.bannerSize)
        }
    }

    /**
     * The view is detached from any earlier parent because Android's addView throws if it already
     * has one. For example, a 728 dp wide banner on a 411 dp screen gets 411 dp, then converted to
     * pixels.
     */
    private fun FrameLayout.addViewToLayout(view: View, size: PrivonorBannerSize) {
        (view.parent as? ViewGroup)?.removeView(view)
        // The banner width is clamped to the screen width
        addView(view, FrameLayout.LayoutParams(
            minOf(size.width.toFloat(), screenRectF().width()).dpToPx(),
            size.height.dpToPx(),
            Gravity.CENTER_HORIZONTAL
        ))

        setVisible()
        view.setVisible()
    }

    fun registerBanner(placementId: String, container: PrivonorBannerLayout) {
        uiExecutor {
            // The first registration wins, and an existing created layout is never replaced.
            if (!layouts.containsKey(placementId)) {
                layouts[placementId] = container
            }
        }
    }
}
