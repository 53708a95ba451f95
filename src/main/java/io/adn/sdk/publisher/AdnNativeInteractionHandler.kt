package io.adn.sdk.publisher

import android.annotation.SuppressLint
import android.view.View

/**
 * Handles interaction events for native ads.
 * This class provides methods to add clickable views and notify about click events.
 */
class AdnNativeInteractionHandler internal constructor() {

    private var listener: ((AdnClickElement) -> Unit)? = null

    /**
     * Adds a clickable view to the native ad.
     *
     * @param element The type of clickable element.
     * @param view The view to be made clickable.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun addClickableView(
        element: AdnClickElement,
        view: View
    ) {
        view.setOnClickListener { notifyClick(element) }
    }

    internal fun notifyClick(element: AdnClickElement) {
        listener?.invoke(element)
    }

    /**
     * Sets a listener for click events on native ad elements.
     *
     * @param listener Callback function invoked when a clickable element is clicked.
     *                 The callback receives an [AdnClickElement] indicating which element was clicked.
     *
     * @see AdnClickElement
     */
    internal fun setOnClickListener(
        listener: (clickedElement: AdnClickElement) -> Unit
    ) {
        this.listener = listener
    }

    internal fun removeListener() {
        this.listener = null
    }
}
