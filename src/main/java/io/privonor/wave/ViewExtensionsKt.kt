/*
 * Collects Android helpers for rectangle arithmetic, on-screen view position and visibility,
 * window-inset handling, banner gravity and launching URLs. The inset helpers share one pattern.
 * They snapshot the view's padding, and margins where needed, at setup. They then install a
 * listener that recomputes from that snapshot on every inset pass, and request insets now or on
 * first attach. URL launching parses the string and sends "market" URIs to one fixed package. It
 * starts an activity only when the intent resolves, running the caller's callback just before the
 * start.
 */
package io.privonor.wave

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.safedk.android.utils.Logger
import io.privonor.wave.sdk.banner.PrivonorBannerPosition

/**
 * Adds each side separately, so (1,2,3,4) plus (10,10,10,10) gives (11,12,13,14).
 */
internal fun android.graphics.Rect.sumRects(rect: android.graphics.Rect): android.graphics.Rect =
    android.graphics.Rect(
        left + rect.left,
        top + rect.top,
        right + rect.right,
        bottom + rect.bottom
    )

/**
 * Only sides above zero get the offset; zero or negative sides pass through, so (0,5,0,5) with
 * (3,3,3,3) gives (0,8,0,8).
 */
internal fun android.graphics.Rect.addPositiveOffsets(rect: android.graphics.Rect): android.graphics.Rect =
    android.graphics.Rect(
        if (left > 0) left + rect.left else left,
        if (top > 0) top + rect.top else top,
        if (right > 0) right + rect.right else right,
        if (bottom > 0) bottom + rect.bottom else bottom
    )

/**
 * Uses the measured size, so before a measure pass the rect has zero width and height at the
 * view's on-screen position.
 */
internal fun android.view.View.getScreenRect(): android.graphics.Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return android.graphics.Rect(
        location[0],
        location[1],
        location[0] + measuredWidth,
        location[1] + measuredHeight
    )
}

/**
 * Same point as the top-left corner of getScreenRect, as floats.
 */
internal val android.view.View.screenLocation: android.graphics.PointF
    get() {
        val location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        return android.graphics.PointF(location[0].toFloat(), location[1].toFloat())
    }

internal fun android.view.View.setVisible() {
    visibility = android.view.View.VISIBLE
}

internal fun android.view.View.setInvisible() {
    visibility = android.view.View.INVISIBLE
}

internal fun android.view.View.setGone() {
    visibility = android.view.View.GONE
}

/**
 * Adds the status-bar height to the snapshot's top and the navigation-bar height to its bottom,
 * while left and right keep the view's current padding. Because it starts from the snapshot rather
 * than the current padding, repeated inset passes do not pile up.
 */
private val StatusAndNavigationPaddingFunction = { view: View, insets: WindowInsetsCompat, initialPadding: Rect ->
    val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
    val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

    val top = initialPadding.top + statusInsets.top
    val bottom = initialPadding.bottom + navigationInsets.bottom

    view.setPadding(
        view.paddingLeft,
        top,
        view.paddingRight,
        bottom
    )
}

/**
 * Only the bottom is rebuilt from the snapshot; the other three sides keep the current padding.
 */
private val NavigationBarPaddingFunction = { view: View, insets: WindowInsetsCompat, initialPadding: Rect ->
    val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
    val bottom = initialPadding.bottom + navigationInsets.bottom

    view.setPadding(
        view.paddingLeft,
        view.paddingTop,
        view.paddingRight,
        bottom
    )
}

/**
 * Adds the View paddings to the System Insets paddings
 */
internal fun View.applyStatusAndNavigationPadding() {
    applyInsetsPadding(StatusAndNavigationPaddingFunction)
}

internal fun View.applyNavigationBarPadding() {
    applyInsetsPadding(NavigationBarPaddingFunction)
}

/**
 * Requests the insets right away if the view is attached, otherwise as soon as it gets attached.
 */
private fun View.requestInsetsWhenAttached() {
    // Insets dispatched before attach do not reach the view, so an unattached view defers the
    // request to a one-shot listener that removes itself on first attach.
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Deliberately not implemented
            }
        })
    }
}

internal fun View.applyInsetsPadding(
    f: (v: View, insets: WindowInsetsCompat, initialPadding: Rect) -> Unit
) {
    // Taken once, so every later inset pass adds to these values, not to the padding an earlier
    // pass set.
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)

    // Returning the insets unchanged leaves them for the rest of the dispatch.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        f(v, insets, initialPadding)

        insets
    }

    requestInsetsWhenAttached()
}

internal inline fun View.applyPadding(rect: Rect) {
    setPadding(rect.left, rect.top, rect.right, rect.bottom)
}

internal fun View.applyInsetsMarginsAndPadding(
    f: (v: View, insets: Rect, safeInsets: Rect, initialPadding: Rect, initialMargin: Rect) -> Unit
) {
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    // Views without margin layout params get an all-zero margin snapshot.
    val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
    val initialMargin = Rect(
        marginLayoutParams?.leftMargin ?: 0,
        marginLayoutParams?.topMargin ?: 0,
        marginLayoutParams?.rightMargin ?: 0,
        marginLayoutParams?.bottomMargin ?: 0
    )

    // Nothing runs when the insets carry no display cutout. Otherwise f is called once per cutout
    // bounding rect, each time with the same safe-inset rect and the setup snapshots, so two
    // cutouts mean two calls.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        insets.displayCutout?.let { safeDisplayCutout ->
            val safeInsets = Rect(
                safeDisplayCutout.safeInsetLeft,
                safeDisplayCutout.safeInsetTop,
                safeDisplayCutout.safeInsetRight,
                safeDisplayCutout.safeInsetBottom
            )

            safeDisplayCutout.boundingRects.forEach { displayCutout ->
                f(view, displayCutout, safeInsets, initialPadding, initialMargin)
            }
        }

        insets
    }

    requestInsetsWhenAttached()
}

/**
 * Both positions centre horizontally; only the vertical edge differs.
 */
internal fun PrivonorBannerPosition.getGravity(): Int = when (this) {
    PrivonorBannerPosition.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    PrivonorBannerPosition.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
}

/**
 * Checks if the on-screen bounds of the [View] intersect the given [android.graphics.Rect]
 * A view located at the screen origin is considered not intersecting
 *
 * @param rect the Screen [android.graphics.Rect]
 * @param defaultValue which value to return if the [android.view.View] visibility cannot be determined.
 * Default value is considered [false]
 */
internal fun android.view.View.isViewIntersecting(
    rect: android.graphics.Rect,
    defaultValue: Boolean = false
): Boolean = tryOptional {
    val currentViewScreenRect = getScreenRect()

    // A rect starting at (0,0) returns false without testing the intersection.
    if (currentViewScreenRect.left == 0 && currentViewScreenRect.top == 0) {
        false
    } else {
        android.graphics.Rect.intersects(
            currentViewScreenRect,
            rect
        )
    }
} ?: defaultValue

private val android.net.Uri.isMarketUri: Boolean
    get() = scheme == "market"

/**
 * Ties the intent to one package; if nothing there resolves it, false is returned and onLaunch is
 * not called.
 */
internal fun Context.launchInMarket(uri: android.net.Uri, onLaunch: () -> Unit): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.setPackage("com.android.vending")

    return launchIntentIfResolvable(intent, onLaunch)
}

@Suppress("SpreadOperator")
private fun Context.launchUri(uri: android.net.Uri, beforeLaunch: () -> Unit): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, uri)

    return launchIntentIfResolvable(intent, beforeLaunch)
}

/**
 * The callback runs only after resolution succeeds and before the activity starts, so callers see
 * it only for launches that go ahead.
 */
private fun Context.launchIntentIfResolvable(intent: Intent, beforeLaunch: () -> Unit): Boolean {
    if (intent.resolveActivity(packageManager) == null) return false
    beforeLaunch()
    safedkContextStartActivity(this, intent)
    return true
}

/**
 * Returns true only when an activity was started; a null result from tryOptional becomes false.
 */
@Suppress("BooleanMethodIsAlwaysInverted")
internal fun Context.launchUrl(url: String, onLaunch: () -> Unit = {}): Boolean = tryOptional {
    val uri = android.net.Uri.parse(url)
    // A "market" scheme goes to the fixed package; any other scheme uses whatever activity
    // resolves it.
    if (uri.isMarketUri) {
        launchInMarket(uri, onLaunch)
    } else {
        launchUri(uri, onLaunch)
    }
} ?: false

internal fun android.view.View.applyMargins(
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
) {
    // Views whose layout params are not margin params are left unchanged.
    tryOptional {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(left, top, right, bottom)
    }
}

internal inline fun android.view.View.applyMarginsFromRect(rect: android.graphics.Rect) {
    applyMargins(rect.left, rect.top, rect.right, rect.bottom)
}

// Logs the call for SafeDK, then starts the activity if an intent is given
fun safedkContextStartActivity(context: Context, intent: Intent?) {
    // The log line is written before the null check, so it appears even when no activity starts.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
    if (intent == null) {
        return
    }
    context.startActivity(intent)
}
