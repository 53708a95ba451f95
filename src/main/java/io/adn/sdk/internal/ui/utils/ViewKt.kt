/*
 * Extension helpers for Android views that attach and detach children, measure how much of a view
 * shows on screen, load an image file into an ImageView off the main thread, and tear down a
 * container's children. The add and detach helpers accept a null receiver or a null view and then
 * do nothing. They wrap their work in runCatching, so exceptions from the view calls come back as
 * a failed Result instead of being thrown. getVisiblePercent first runs the private
 * isWithinWindowBounds check and then measures the global visible rectangle.
 */
@file:JvmName("ViewKt")

package io.adn.sdk.internal.ui.utils

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.compose.ui.platform.ComposeView
import io.adn.sdk.internal.common.model.Destroyable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The activity's content view, which holds what the activity shows. */
internal fun Activity.rootContainer(): ViewGroup? = findViewById(android.R.id.content)

/**
 * Does nothing when the parent is not a ViewGroup, which includes a view that has no parent.
 */
internal fun View.detachFromParent() =
    runCatching {
        (parent as? ViewGroup)?.removeView(this)
    }

internal fun ViewGroup?.detachView(view: View?) =
    runCatching {
        if (view != null && this != null) {
            this.removeView(view)
        }
    }

internal fun ViewGroup?.addView(
    view: View?,
    index: Int,
    width: Int,
    height: Int,
) = runCatching {
    if (view != null && this != null) {
        addView(view, index, ViewGroup.LayoutParams(width, height))
    }
}

internal fun ViewGroup?.addViewWithMatchParent(view: View?) =
    runCatching {
        if (view != null && this != null) {
            addView(view, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
    }

// Fraction (0..1) of the view's area that is currently visible on screen.
internal fun View.getVisiblePercent(): Float {
    // The view counts as fully hidden if it is not shown, is fully transparent, is in a window
    // without focus, or does not overlap its parent.
    if (!isShown || alpha == 0f || !hasWindowFocus() || !isWithinWindowBounds()) return 0f

    val rect = Rect()
    if (!getGlobalVisibleRect(rect)) return 0f

    val totalArea = (width * height).toFloat()
    if (totalArea == 0f) return 0f

    // For example, a 100x200 view with a visible rect of 100x50 gives 5000 / 20000 = 0.25.
    return rect.width() * rect.height() / totalArea
}

/**
 * True when the view's global visible rect intersects its parent's; a view whose parent is not a
 * View counts as outside.
 */
private fun View.isWithinWindowBounds(): Boolean {
    val currentParentView =
        (parent as? View) ?: return false

    val visibleRectWithParent = Rect()
    currentParentView.getGlobalVisibleRect(visibleRectWithParent)

    val visibleRectWithCurrentView = Rect()
    this.getGlobalVisibleRect(visibleRectWithCurrentView)

    return Rect.intersects(visibleRectWithCurrentView, visibleRectWithParent)
}

// Returns true only if a bitmap was decoded and set; any failure yields false.
internal suspend fun ImageView.setImageFile(file: File?) =
    runCatching {
        // The old image is cleared first, so a missing or undecodable file leaves the view empty
        // instead of showing a stale bitmap.
        setImageBitmap(null)
        file ?: return@runCatching false
        val bitmap =
            withContext(Dispatchers.IO) {
                // decodeFile returns null when the file can't be decoded, and the function then
                // reports false.
                BitmapFactory.decodeFile(file.absolutePath)
            }
        bitmap?.let { setImageBitmap(it) }
        bitmap != null
    }.getOrElse { false }

/**
 * Each child's resources are released before all children are removed: Compose views dispose their
 * composition, Destroyable views are destroyed, and any other child is only removed.
 */
fun ViewGroup.destroyAndClearViews() {
    for (i in 0 until this.childCount) {
        val child = this.getChildAt(i)
        if (child is ComposeView) {
            child.disposeComposition()
        } else if (child is Destroyable) {
            child.destroy()
        }
    }
    removeAllViews()
}

fun ViewGroup.isEmpty(): Boolean = childCount == 0
